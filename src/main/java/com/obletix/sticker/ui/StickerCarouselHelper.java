/*
 * Drives a horizontal toolbar of editing tools. Seven clickable layouts share this object as their
 * click listener, and six icons show which tool is active. onClick finds the tapped layout,
 * switches the icons so only the matching one shows its pressed drawable, and passes a fixed tool
 * number to StickerCarouselListener. It then smooth-scrolls the carousel so the tapped button sits
 * as near the middle as the content allows. The reset layout has no icon state, so it only
 * notifies and scrolls. The tool numbers are fixed in onClick: 0 eraser, 1 zoom, 2 wand, 3
 * background, 4 reset, 5 AI remove, 6 undelete.
 */
package com.obletix.sticker.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obletix.imagecombiner.R;

public class StickerCarouselHelper implements View.OnClickListener {
    /**
     * Parent used only to look up the buttons and icons by id.
     */
    private final LinearLayout carousel;
    private final StickerCarouselListener stickerCarouselListener;
    /**
     * Scroll container whose first child's width sets the maximum scroll offset in scrollToItem.
     */
    private final HorizontalScrollView scrollCarousel;
    public interface StickerCarouselListener {
        void itemClicked(int item);
    }
    private LinearLayout buttonEraserL;
    private LinearLayout buttonAiRemoveL;
    private LinearLayout buttonZoomL;
    private LinearLayout buttonWandL;
    private LinearLayout buttonResetL;
    private LinearLayout buttonBackgroundL;
    private LinearLayout buttonUndeleteL;

    /**
     * The fields must be assigned before initView runs, because it reads carousel to find its
     * views.
     */
    public StickerCarouselHelper(LinearLayout carousel, HorizontalScrollView scrollCarousel, final StickerCarouselListener stickerCarouselListener) {
        this.carousel = carousel;
        this.stickerCarouselListener = stickerCarouselListener;
        this.scrollCarousel = scrollCarousel;
        initView();
    }

    private ImageView eraserIcon;
    private ImageView aiRemoveIcon;
    private ImageView zoomIcon;
    private ImageView wandIcon;
    private ImageView backgroundIcon;
    private ImageView undeleteIcon;

    /**
     * Pressed and outline drawable pairs for each tool icon. The enable methods set each icon to
     * one of its pair.
     */
    private int eraser_on = R.drawable.ic_eraser_press;
    private int eraser_off = R.drawable.ic_eraser_outline;

    private int ai_on = R.drawable.ic_auto_remove_press;
    private int ai_off = R.drawable.ic_auto_remove_outline;

    private int zoom_on = R.drawable.ic_zoom_press;
    private int zoom_off = R.drawable.ic_zoom_outline;

    private int wand_on = R.drawable.ic_magic_wand_press;
    private int wand_off = R.drawable.ic_magic_wand_outline;

    private int back_on = R.drawable.ic_color_back_press;
    private int back_off = R.drawable.ic_color_back_outline;

    private int restore_on = R.drawable.ic_restore_press;
    private int restore_off = R.drawable.ic_restore_outline;


    /**
     * Each enable method sets all six icons, so whatever was pressed before goes back to its
     * outline.
     */
    private void enableEaraser() {
        wandIcon.setImageResource(wand_off);
        eraserIcon.setImageResource(eraser_on);
        zoomIcon.setImageResource(zoom_off);
        backgroundIcon.setImageResource(back_off);
        aiRemoveIcon.setImageResource(ai_off);
        undeleteIcon.setImageResource(restore_off);
    }

    private void enableAiRemove() {
        wandIcon.setImageResource(wand_off);
        eraserIcon.setImageResource(eraser_off);
        zoomIcon.setImageResource(zoom_off);
        backgroundIcon.setImageResource(back_off);
        aiRemoveIcon.setImageResource(ai_on);
        undeleteIcon.setImageResource(restore_off);
    }

    private void enableZoom() {
        wandIcon.setImageResource(wand_off);
        eraserIcon.setImageResource(eraser_off);
        zoomIcon.setImageResource(zoom_on);
        backgroundIcon.setImageResource(back_off);
        aiRemoveIcon.setImageResource(ai_off);
        undeleteIcon.setImageResource(restore_off);
    }

    private void enableWand() {
        wandIcon.setImageResource(wand_on);
        eraserIcon.setImageResource(eraser_off);
        zoomIcon.setImageResource(zoom_off);
        backgroundIcon.setImageResource(back_off);
        aiRemoveIcon.setImageResource(ai_off);
        undeleteIcon.setImageResource(restore_off);
    }

    private void enableBackground() {
        wandIcon.setImageResource(wand_off);
        eraserIcon.setImageResource(eraser_off);
        zoomIcon.setImageResource(zoom_off);
        backgroundIcon.setImageResource(back_on);
        aiRemoveIcon.setImageResource(ai_off);
        undeleteIcon.setImageResource(restore_off);
    }

    private void enableUndelete() {
        wandIcon.setImageResource(wand_off);
        eraserIcon.setImageResource(eraser_off);
        zoomIcon.setImageResource(zoom_off);
        backgroundIcon.setImageResource(back_off);
        aiRemoveIcon.setImageResource(ai_off);
        undeleteIcon.setImageResource(restore_on);
    }

    /**
     * Each id must exist under carousel. A missing one makes findViewById return null, and the
     * following setOnClickListener call then throws a NullPointerException.
     */
    private void initView() {
        buttonEraserL = carousel.findViewById(R.id.buttonEraserL);
        buttonAiRemoveL = carousel.findViewById(R.id.buttonAiRemoveL);
        buttonZoomL = carousel.findViewById(R.id.buttonZoomL);
        buttonWandL = carousel.findViewById(R.id.buttonWandL);
        buttonResetL = carousel.findViewById(R.id.buttonResetL);
        buttonBackgroundL = carousel.findViewById(R.id.buttonBackgroundL);
        buttonUndeleteL = carousel.findViewById(R.id.buttonUndeleteL);
        buttonEraserL.setOnClickListener(this);
        buttonAiRemoveL.setOnClickListener(this);
        buttonZoomL.setOnClickListener(this);
        buttonWandL.setOnClickListener(this);
        buttonResetL.setOnClickListener(this);
        buttonBackgroundL.setOnClickListener(this);
        buttonUndeleteL.setOnClickListener(this);

        // The reset layout has no matching icon, so there are six icons for seven buttons.
        eraserIcon = carousel.findViewById(R.id.eraserIcon);
        aiRemoveIcon = carousel.findViewById(R.id.aiRemoveIcon);
        zoomIcon = carousel.findViewById(R.id.zoomIcon);
        wandIcon = carousel.findViewById(R.id.wandIcon);
        backgroundIcon = carousel.findViewById(R.id.backgroundIcon);
        undeleteIcon = carousel.findViewById(R.id.undeleteIcon);
    }

    /**
     * Centres the button in the visible area, clamped to the scrollable range. Example: visible
     * width 400, button left 700 and width 100 give 700 - 200 + 50 = 550. If the content is 900
     * wide, the largest offset is 500, so it scrolls to 500. A button at left 100 gives -50, which
     * is clamped to 0.
     */
    private void scrollToItem(View view) {

        int scrollViewWidth = scrollCarousel.getWidth();
        // getLeft is relative to the button's parent, so the centring holds when that parent's
        // left edge lines up with the scroll content's left edge.
        int buttonsScrollPos = view.getLeft() - scrollViewWidth /2 + view.getWidth()/2;
        if (buttonsScrollPos < 0) {
            buttonsScrollPos = 0;
        } else if (buttonsScrollPos > scrollCarousel.getChildAt(0).getWidth() - scrollViewWidth) {
            buttonsScrollPos = scrollCarousel.getChildAt(0).getWidth() - scrollViewWidth;
        }

        scrollCarousel.smoothScrollTo(buttonsScrollPos, 0);
    }

    /**
     * The views are matched by the same references stored in initView. A view that matches none of
     * them, such as an icon, is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(buttonEraserL)) {
            enableEaraser();
            stickerCarouselListener.itemClicked(0);
            scrollToItem(view);
        } else if (view.equals(buttonZoomL)) {
            enableZoom();
            stickerCarouselListener.itemClicked(1);
            scrollToItem(view);
        } else if (view.equals(buttonWandL)) {
            enableWand();
            stickerCarouselListener.itemClicked(2);
            scrollToItem(view);
        } else if (view.equals(buttonBackgroundL)) {
            enableBackground();
            stickerCarouselListener.itemClicked(3);
            scrollToItem(view);
        } else if (view.equals(buttonResetL)) {
            stickerCarouselListener.itemClicked(4);
            scrollToItem(view);
        } else if (view.equals(buttonAiRemoveL)) {
            enableAiRemove();
            stickerCarouselListener.itemClicked(5);
            scrollToItem(view);
        } else if (view.equals(buttonUndeleteL)) {
            enableUndelete();
            stickerCarouselListener.itemClicked(6);
            scrollToItem(view);
        }
    }
}
