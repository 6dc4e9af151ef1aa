package com.ralbebex.radiofoorti.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralbebex.radiofoorti.BuildConfig;
import com.ralbebex.radiofoorti.R;

import java.util.Calendar;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class About extends AppCompatActivity implements View.OnClickListener {


    private ImageButton backButton;

    private ImageButton inicateButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);


        // Container for the generated page; it must already hold at least one child, because the
        // page is added at index 1 and ViewGroup.addView throws IndexOutOfBoundsException when the
        // index exceeds the child count.
        ConstraintLayout myView = findViewById(R.id.myview);

        // initViews has to come first: initListener calls setOnClickListener on the fields it
        // fills, and would throw NullPointerException on unset ones.
        initViews();
        initListener();
        // The argument 1 is the NIGHT value inside simulateDayNight, so this asks for dark mode
        // whenever the current configuration is not already night.
        simulateDayNight(1);



        // Gets a title and no click listener, so this item only displays text.
        Element adsElement = new Element();
        adsElement.setTitle("Advertise with us");


        View aboutPage = new AboutPage(this)
                .isRTL(false)
                .setImage(R.drawable.logo)
                .addItem(new Element().setTitle("Version " + BuildConfig.VERSION_NAME))
                .addItem(adsElement)
                .addGroup("Connect With Us")
                .addWebsite("https://radio.example/")
                .addFacebook("example.radio")
                .addTwitter("ExampleRadio")
                .addYoutube("YOUR_YOUTUBE_CHANNEL_ID")
                .addPlayStore("com.ralbebex.radiofoorti")
                .addInstagram("exampleradio")
                .addEmail("feedback@radio.example")
                .setDescription("Example Radio is good music, and aspiration. Now broadcasting on the frequency of 88 FM, Example Radio is the country’s most popular FM Radio Station with the widest coverage.\n" +
                        "\n" +
                        "After a successful month of testing, Example Radio first hit the airwaves on the 22nd of September in 2006, introducing the FM culture back to Bangladesh. Initially, Example Radio was only available to listeners of Dhaka but gradually it expanded aggressively, hitting Chittagong airwaves in July of 2007 and Sylhet from 1st of February of 2008. \n" +
                        "\n" +
                        "In August 2010, Example Radio reached the people of Khulna, Rajshahi, Barisal, Mymensingh, and Cox’s Bazaar thus covering the broader area of Bangladesh and making Example Radio the biggest station in Bangladesh \n" +
                        "\n" +
                        "Now turn your phone into a Example radio amp; listen to it from any part of the world. It’s super easy! \n" +
                        "\n" +
                        "While the radio station itself has expanded, the aim hasn’t changed. Example Radio still plays a wide variety of music, ranging from golden classics to the latest song released from the top artists in Bangladesh, even mixing the hottest international tracks into the playlist. Through its network of friendly RJs, constant audience interaction via text messages and special features allowing fans to get closer to their favourite stars, Example Radio has helped redefine the FM culture and has helped user in a new way for music to be heard and for entertainment to be enjoyed.\n")
                .addItem(getCopyRightsElement())
                .create();
        // Index 1 places the page directly after the layout's first existing child in child order.
        myView.addView(aboutPage,1);
    }


    /**
     * Formats R.string.copy_right with the current calendar year, read each time the element is
     * built. The same final string is captured by the click listener, so tapping the line shows
     * exactly the displayed text as a short toast.
     */
    Element getCopyRightsElement() {
        Element copyRightsElement = new Element();
        final String copyrights = String.format(getString(R.string.copy_right), Calendar.getInstance().get(Calendar.YEAR));
        copyRightsElement.setTitle(copyrights);
        copyRightsElement.setIconDrawable(R.drawable.about_icon_copy_right);
        copyRightsElement.setIconTint(R.color.about_item_icon_color);
        copyRightsElement.setIconNightTint(android.R.color.white);
        copyRightsElement.setGravity(Gravity.CENTER);
        copyRightsElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(About.this, copyrights, Toast.LENGTH_SHORT).show();
            }
        });
        return copyRightsElement;
    }

    /**
     * Maps an int setting onto AppCompat's default night mode: 0 forces day, 1 forces night, 3
     * follows the system, and any other value, such as 2, changes nothing. Masking uiMode with
     * UI_MODE_NIGHT_MASK keeps only the night bits; the day and night branches skip the call when
     * the configuration already matches, e.g. passing 1 while already in night mode does nothing.
     */
    void simulateDayNight(int currentSetting) {
        final int DAY = 0;
        final int NIGHT = 1;
        final int FOLLOW_SYSTEM = 3;

        int currentNightMode = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        if (currentSetting == DAY && currentNightMode != Configuration.UI_MODE_NIGHT_NO) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (currentSetting == NIGHT && currentNightMode != Configuration.UI_MODE_NIGHT_YES) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (currentSetting == FOLLOW_SYSTEM) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    public void initViews() {

        backButton = findViewById(R.id.back_button);

        inicateButton = findViewById(R.id.inicate_btn);
    }

    public void initListener() {

        backButton.setOnClickListener(this);

        inicateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Both buttons close the screen; the first case falls through to share the single finish
        // call.
        switch (view.getId()) {

            case R.id.back_button :
            case R.id.inicate_btn :


                finish();

                break;

        }
    }
}
