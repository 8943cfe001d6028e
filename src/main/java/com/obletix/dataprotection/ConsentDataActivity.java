package com.obletix.dataprotection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obletix.help.SettingsHelper;
import com.obletix.imagecombinerfree.R;

import unnamed.SplashLauncher;

/**
 * Asks for the user's data consent and records the choice (dataconsent 1 agreed, 2 refused, and
 * the analytics consent with it), so that the start does not ask again. The result carries the
 * choice as EXTRA_SELECTION. With EXTRA_RESTART the app starts again from the splash.
 */
public class ConsentDataActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String EXTRA_RESTART = "EXTRA_RESTART";
    public static final String EXTRA_FROM_SETTINGS = "EXTRA_FROM_SETTINGS";
    public static final String EXTRA_SELECTION = "EXTRA_SELECTION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent_data);
        findViewById(R.id.buttonAgree).setOnClickListener(this);
        findViewById(R.id.buttonDisagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        boolean agreed = view.getId() == R.id.buttonAgree;
        SettingsHelper.setDataConsent(this, agreed ? 1 : 2);
        SettingsHelper.setAnalyticsConsent(this, agreed);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTION, agreed));
        if (getIntent().getBooleanExtra(EXTRA_RESTART, false)) {
            SplashLauncher.launch(this);
        }
        finish();
    }
}
