package com.obletix.ads.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.obletix.imagecombiner.R;

/**
 * Shows the terms of the pro subscription.
 */
public class ZomboTermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.subsTermsTitle);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        TextView textTerms = new TextView(this);
        textTerms.setPadding(padding, padding, padding, padding);
        textTerms.setText(R.string.subsTerms);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textTerms);
        setContentView(scrollView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
