/*
 * Shows a grid of add-on icons and, when one is tapped, starts the video-ad screen with that
 * add-on's start activity and optional extra as its target. Three parallel static arrays describe
 * every add-on by index. onCreate copies the entries allowed by the ad setting into instance lists
 * and builds rows of five image views, tagging each view with its position in those lists. onClick
 * reads the tag back to find the target and its extra. Every click, on an icon, the background or
 * the close button, ends the hub.
 */
package com.selvoro.talking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvoro.inapp.funnysounds.FunnySoundsActivity;
import com.selvoro.inapp.house.HouseActivity;
import com.selvoro.inapp.kidspaint.KidsPaintActivity;
import com.selvoro.inapp.reaction.LevelActivity;
import com.selvoro.inapp.slideshowviewer.SlideShowViewerActivity;
import com.selvoro.inapp.slidingpuzzle.CategoryActivity;
import com.selvoro.inapp.sticker.StickerActivity;
import com.selvoro.inapp.textviewer.TextViewerMenuActivity;
import com.selvoro.marketing.AppPreview;
import com.selvoro.marketing.VideoAd;
import com.selvoro.settings.MyApplication;
import com.selvoro.talking.baum.TalkingBabsyBaby.R;

import java.util.ArrayList;

/**
 * Klasse für die Liste mit allen Add-ons
 */
public class Hub extends Activity implements View.OnClickListener {

    /** Anzahl der Items pro Zeile */
    private static final int ITEMS_PER_LINE = 5;
    /** Alle Bilder */
    public static final int[] IMAGE_POOL = {
        R.drawable.add_on_reaction,
        R.drawable.add_on_ape,
        R.drawable.add_on_1to60,
        R.drawable.add_on_funnysounds,
        R.drawable.add_on_house,
        R.drawable.add_on_textviewer_jokes,
        R.drawable.add_on_textviewer_knowledge,
        R.drawable.add_on_imagefaker,
        R.drawable.add_on_slideshowviewer_shop1,
        R.drawable.add_on_slideshowviewer_space1,
        R.drawable.add_on_slideshowviewer_comic1,
        R.drawable.add_on_sticker,
        R.drawable.ic_marketing_apppreview,
        R.drawable.add_on_kidspaint,
        R.drawable.add_on_memory,
        R.drawable.add_on_slidingpuzzle,
        R.drawable.add_on_matchsimilar,
        R.drawable.add_on_quiz,
        R.drawable.add_on_duelreaction
    };
    /** Alle Start-Activities */
    public static final String[] INTENT_POOL = {
        LevelActivity.class.getName(),
        com.selvoro.inapp.ape.LevelActivity.class.getName(),
        com.selvoro.inapp.a1to60.StartActivity.class.getName(),
        FunnySoundsActivity.class.getName(),
        HouseActivity.class.getName(),
        TextViewerMenuActivity.class.getName(),
        TextViewerMenuActivity.class.getName(),
        com.selvoro.inapp.imagefaker.StartActivity.class.getName(),
        SlideShowViewerActivity.class.getName(),
        SlideShowViewerActivity.class.getName(),
        SlideShowViewerActivity.class.getName(),
        StickerActivity.class.getName(),
        AppPreview.class.getName(),
        KidsPaintActivity.class.getName(),
        com.selvoro.inapp.memory.StartActivity.class.getName(),
        CategoryActivity.class.getName(),
        com.selvoro.inapp.matchsimilar.CategoryActivity.class.getName(),
        com.selvoro.inapp.quiz.CategoryActivity.class.getName(),
        com.selvoro.inapp.duelreaction.CategoryActivity.class.getName()
    };
    /** Alle Intent-Extras */
    public static final String[][] INTENT_EXTRA_POOL = {
        {                                                                                                                   },
        {                                                                                                                   },
        {                                                                                                                   },
        {                                                                                                                   },
        {                                                                                                                   },
        { "ExtraCategory", "jokes"                                                                                          },
        { "ExtraCategory", "knowledge"                                                                                      },
        {                                                                                                                   },
        { "ExtraCategory", "Shop1"                                                                                          },
        { "ExtraCategory", "Space1"                                                                                         },
        { "ExtraCategory", "Comic1"                                                                                         },
        {                                                                                                                   },
        {                                                                                                                   },
        {                                                                                                                   },
        {                                                                                                                   },
        {                                                                                                                   },
        {                                                                                                                   },
        {                                                                                                                   },
        {                                                                                                                   }
    };

    /**
     * Filtered copies of the static pools; all three lists receive one element per kept index, so
     * a view's tag indexes the same add-on in each of them.
     */
    private ArrayList<Integer> imagePool = new ArrayList<Integer>();
    private ArrayList<String> intentPool = new ArrayList<String>();
    /**
     * Each inner list is either empty or holds a key followed by its value.
     */
    private ArrayList<ArrayList<String>> intentExtraPool = new ArrayList<ArrayList<String>>();

    /**
     * Wird beim Start Activity aufgerufen
     *
     * @param savedInstanceState Status
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which otherwise return null.
        setContentView(R.layout.hub);

        ArrayList<LinearLayout> linearLayoutPool;
        ImageView imageView;

        // The background frame and the close button reach onClick only to end the activity.
        findViewById(R.id.FrameLayoutHub).setOnClickListener(this);
        findViewById(R.id.ButtonHubClose).setOnClickListener(this);

        final float scale = this.getResources().getDisplayMetrics().density;
        // Converts 5 dp to pixels with rounding, e.g. density 2.0 gives 10.5 and then 10 px, and
        // density 1.5 gives 8.0 and then 8 px.
        final int paddingDensityPixel = (int)(5 * scale + 0.5f);

        // Pool füllen
        for(int i=0; i<Hub.IMAGE_POOL.length; i++) {
            // Without ads, the entries at original indices 8 and 12 are skipped, so 17 of the 19
            // add-ons remain; with ads all 19 are kept.
            if(MyApplication.Ads == true || (i != 8 && i != 12)) {
                this.imagePool.add(Hub.IMAGE_POOL[i]);
                this.intentPool.add(Hub.INTENT_POOL[i]);

                ArrayList<String> intentExtraPoolTemp = new ArrayList<String>();
                // Only two-element rows are copied. Empty rows still add an empty list, which
                // keeps intentExtraPool the same length as the other two pools and aligned with
                // them.
                if(Hub.INTENT_EXTRA_POOL[i].length == 2) {
                    intentExtraPoolTemp.add(Hub.INTENT_EXTRA_POOL[i][0]);
                    intentExtraPoolTemp.add(Hub.INTENT_EXTRA_POOL[i][1]);
                }
                this.intentExtraPool.add(intentExtraPoolTemp);
            }
        }

        // Gesamtes Layout
        LinearLayout linearLayoutBase = findViewById(R.id.LinearLayoutHub);

        // Pool für alle Zeilen
        linearLayoutPool = new ArrayList<LinearLayout>();

        // Bilder einfügen
        for(int i=0; i<this.imagePool.size(); i++) {
            imageView = new ImageView(this);
            // Weight 1 with full width makes every cell in a row share the width equally, so icons
            // in a full row are the same size.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            imageView.setImageResource(this.imagePool.get(i));
            imageView.setAdjustViewBounds(true);
            // The tag is the index in the filtered lists, not in the static arrays. For example,
            // without ads, tag 8 refers to original index 9.
            imageView.setTag(i);
            imageView.setPadding(paddingDensityPixel, paddingDensityPixel, paddingDensityPixel, paddingDensityPixel);
            // All icons share this activity as listener; they have no id, so onClick handles them
            // in its default branch.
            imageView.setOnClickListener(this);

            // Neue Zeile erstellen
            if(i%Hub.ITEMS_PER_LINE == 0) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayoutPool.add(linearLayout);
            }

            // Bild in aktuelle Zeile einfügen
            linearLayoutPool.get(linearLayoutPool.size()-1).addView(imageView);

            // Leers Item füllen bei letztem Bild
            if((i+1) == this.imagePool.size()) {
                // With 17 icons the last row holds positions 15 and 16, so three spacers are
                // added; with 19 icons, one. If the count is a multiple of five, the row is
                // already full and the loop adds nothing.
                for(int j=linearLayoutPool.get(linearLayoutPool.size()-1).getChildCount(); j<Hub.ITEMS_PER_LINE; j++) {
                    imageView = new ImageView(this);
                    // Spacers get no tag and no listener, so tapping them never reaches onClick.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));
                    linearLayoutPool.get(linearLayoutPool.size()-1).addView(imageView);
                }
            }
        }
        // Alle Zeilen einfügen
        for(LinearLayout linearLayout : linearLayoutPool) {
            // Rows are attached only after every row is complete.
            linearLayoutBase.addView(linearLayout);
        }
    }

    /**
     * Diese Methode wird aufgerufen, wenn die Activity gestartet wird,
     * dem Nutzer sichtbar gemacht wird
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Diese Methode wird aufgerufen, wenn die Activity gestoppt wird,
     * dem Nutzer unsichtbar gemacht wird
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Diese Methode wird aufgerufen, wenn die Activity zerstoert wird
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Click auf ein Button
     *
     * @param view Das Objekt, welches gedrückt wurde
     */
    public void onClick(View view) {
        // Both ids fall through to the shared finish call; any other view is an icon whose tag
        // holds its position.
        switch(view.getId()) {
            case R.id.FrameLayoutHub:
            case R.id.ButtonHubClose: {
                break;
            }
            default: {
                // The tag is parsed back from its string form into the filtered-list index set in
                // onCreate.
                int position = Integer.valueOf(view.getTag().toString());

                Intent intent = new Intent();
                // The chosen add-on is not started here; its class name is passed as an extra to
                // VideoAd.
                intent.setClass(this, VideoAd.class);
                intent.putExtra("ExtraActivityTarget", this.intentPool.get(position));
                // Adds the stored pair as one string extra, e.g. original index 5 yields
                // ExtraCategory=jokes. Add-ons with an empty pair get no extra.
                if(this.intentExtraPool.get(position).size() == 2) {
                    intent.putExtra(this.intentExtraPool.get(position).get(0), this.intentExtraPool.get(position).get(1));
                }
                this.startActivity(intent);
                break;
            }
        }
        // Runs after every branch, so the hub closes both after launching an add-on and on
        // dismissal.
        this.finish();
    }
}
