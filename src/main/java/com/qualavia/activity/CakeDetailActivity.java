/*
 * Shows one cake recipe received through Intent extras, and lets the user mark it as a favourite
 * and share it. onCreate reads the extras, then findViewById binds the views, sets the favourite
 * state from the stored id list and wires the buttons. onResume reapplies the text settings from
 * Utils each time the screen becomes visible. Toggling a favourite reads the stored id list
 * through Preferences, edits it and writes it back. Sharing first passes the storage-permission
 * check, and onRequestPermissionsResult resumes the share once the permission is granted.
 */
package com.qualavia.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualavia.R;
import com.qualavia.utils.Constants;
import com.qualavia.utils.Preferences;
import com.qualavia.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CakeDetailActivity extends AppCompatActivity {

    private TextView tvMethod, tvBanavaniRit;
    private ImageView ivCake;
    private LinearLayout llytBottomAdView;
    private ImageButton ivFavorite, ivShare;
    /**
     * True when id is in the stored favourites; set in findViewById, flipped on each toggle, and
     * passed to favoriteUnfavorite to choose between remove and add.
     */
    private Boolean isFavourite = false;
    /**
     * Filled from Intent extras: method holds the Constants.items extra and desc the
     * Constants.method extra, and both the body views and the share text use them in that pairing.
     */
    private String cake_title = "", method = "", desc = "", img = "";
    private TextView tvMethodTitle, tvBanavaniRitTitle, txtTitle;
    private ImageButton imgback;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.FullScreenAdLoad(0, getApplicationContext());
        setContentView(R.layout.activity_cake_detail);
        // The extras must be read before findViewById, which uses id, img and the text fields.
        id = getIntent().getStringExtra(Constants.id);
        cake_title = getIntent().getStringExtra(Constants.name);
        method = getIntent().getStringExtra(Constants.items);
        desc = getIntent().getStringExtra(Constants.method);
        img = getIntent().getStringExtra(Constants.image);
        setTitle(cake_title);
        findViewById();
        // Runs after findViewById so that llytBottomAdView is already bound.
        Utils.BannerAdLoad(0, llytBottomAdView, getApplicationContext());
    }

    /**
     * Called once from onCreate, so the favourite check reflects the stored list at the time the
     * screen opens.
     */
    private void findViewById() {
        tvMethod = findViewById(R.id.tvMethod);
        tvBanavaniRit = findViewById(R.id.tvBanavaniRit);
        ivCake = findViewById(R.id.ivCake);
        llytBottomAdView = findViewById(R.id.llytAddView);
        ivFavorite = findViewById(R.id.ivFavorite);
        ivShare = findViewById(R.id.ivShare);
        tvMethodTitle = findViewById(R.id.tvMethodTitle);
        tvBanavaniRitTitle = findViewById(R.id.tvBanavaniRitTitle);
        txtTitle = findViewById(R.id.txtTitle);
        imgback = findViewById(R.id.imgback);

        txtTitle.setText(cake_title);
        txtTitle.setTypeface(Utils.FontNormal());
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvMethod.setTypeface(Utils.FontNormal());
        tvBanavaniRit.setTypeface(Utils.FontNormal());
        tvMethodTitle.setTypeface(Utils.FontNormal());
        tvBanavaniRitTitle.setTypeface(Utils.FontNormal());

        // Starts empty so that a failed read of the stored ids leaves the recipe shown as not
        // favourite.
        ArrayList<String> mylist = new ArrayList<String>();
        try {
            mylist = Preferences.getFavouriteId();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Linear scan by string equality; for example, stored ids ["3","7"] with id "7" set
        // isFavourite on the second pass and stop.
        for (int i = 0; i < mylist.size(); i++) {
            if (id.equals(mylist.get(i))) {
                isFavourite = true;
                break;
            }
        }

        // The icon shows the action a tap will take, so a recipe that is already a favourite gets
        // icon_unfavourite.
        if (isFavourite) {
            ivFavorite.setImageResource(R.drawable.icon_unfavourite);
        } else {
            ivFavorite.setImageResource(R.drawable.icon_favourite);
        }


        tvMethod.setText(method);
        tvBanavaniRit.setText(desc);
        // Looks up a drawable whose resource name is the lowercased image value, so the stored
        // image name must match a drawable name.
        int imgId = getResources().getIdentifier(img.toLowerCase(), "drawable", getPackageName());
        ivCake.setImageResource(imgId);

        ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current flag, which favoriteUnfavorite then flips, so consecutive
                // taps alternate between remove and add.
                favoriteUnfavorite(isFavourite);
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDetailRecipe();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The action bar home button closes the screen, the same as imgback.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so the current values from Utils show each time the screen
        // becomes visible.
        setUserSettings();
        // Utils.checkFullscreen is true while this screen is resumed and false after it is
        // destroyed; pausing does not clear it.
        Utils.checkFullscreen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }

    /**
     * Shares at once when storage access is already granted; otherwise the permission request
     * starts and the share continues in onRequestPermissionsResult.
     */
    private void shareDetailRecipe() {
        if (isStoragePermissionGranted()) {
            ShareImageAndRecipes();
        }
    }

    private void ShareImageAndRecipes() {
        // Text layout: the title, the Method label, the items text, the BanavaniRit label and the
        // method text, each separated by a blank line, then a store link built from the package
        // name.
        String ShareDetail = cake_title + "\n\n" + getString(R.string.Method) + "\n\n" + method + "\n\n"
                + getString(R.string.BanavaniRit) + "\n\n" + desc;
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            // If decoding or inserting the image throws NullPointerException, bmpUri stays null
            // and the chooser still opens with the text.
            Uri bmpUri = null;
            try {
                int imgId = getResources().getIdentifier(img.toLowerCase(), "drawable", getPackageName());
                Bitmap icon = BitmapFactory.decodeResource(getResources(), imgId);
                // insertImage writes the bitmap into the device's shared image store, which is why
                // the write-storage permission is checked before sharing.
                bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), icon, null, null));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            shareIntent.setType("image/*");
            String appLink = "\nApp Link:- " + "https://play.google.com/store/apps/details?id=" + this.getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, ShareDetail + appLink);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If no activity can handle the chooser, the ActivityNotFoundException is caught and
            // nothing else happens.
            startActivity(Intent.createChooser(shareIntent, "share via"));
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Returns true only when the share can go ahead now; on API 23 and above without the grant, it
     * requests WRITE_EXTERNAL_STORAGE with request code 1 and returns false.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.e("TAG", "Permission is granted");
                return true;
            } else {
                Log.e("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.e("TAG", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, not the request code, so any permission result
        // whose first entry is granted starts the share.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("TAG", "UserPermission is granted");
            ShareImageAndRecipes();
        }
    }

    /**
     * The two titles get size, style and colour only; the two bodies also get alignment and a
     * line-spacing multiplier, with zero extra spacing added.
     */
    private void setUserSettings() {

        tvMethodTitle.setTextSize(Utils.getTextSize());
        tvMethodTitle.setTypeface(Utils.FontNormal(), Utils.getTextStyle());
        tvMethodTitle.setTextColor(Utils.getTextColor());

        tvMethod.setTextSize(Utils.getTextSize());
        tvMethod.setTypeface(Utils.FontNormal(), Utils.getTextStyle());
        tvMethod.setGravity(Utils.getTextAlignment());
        tvMethod.setLineSpacing(0, (float) Utils.getTextSpacing());
        tvMethod.setTextColor(Utils.getTextColor());

        tvBanavaniRitTitle.setTextSize(Utils.getTextSize());
        tvBanavaniRitTitle.setTypeface(Utils.FontNormal(), Utils.getTextStyle());
        tvBanavaniRitTitle.setTextColor(Utils.getTextColor());

        tvBanavaniRit.setTextSize(Utils.getTextSize());
        tvBanavaniRit.setTypeface(Utils.FontNormal(), Utils.getTextStyle());
        tvBanavaniRit.setGravity(Utils.getTextAlignment());
        tvBanavaniRit.setLineSpacing(0, (float) Utils.getTextSpacing());
        tvBanavaniRit.setTextColor(Utils.getTextColor());

    }

    /**
     * Reads the stored list fresh on each call, edits it and writes it back, so the saved list
     * stays the record of favourites.
     */
    private void favoriteUnfavorite(Boolean isFavouriteCheck) {
        try {
            ArrayList<String> mylist = Preferences.getFavouriteId();
            if (isFavouriteCheck) {
                // Removes only the first matching id; the set step below removes any further
                // copies.
                for (int i = 0; i < mylist.size(); i++) {
                    if (id.equals(mylist.get(i))) {
                        mylist.remove(i);
                        break;
                    }
                }
                isFavourite = false;
                ivFavorite.setImageResource(R.drawable.icon_favourite);
            } else {
                // Appends without checking for an existing copy; the dedupe step below collapses
                // repeats.
                mylist.add(id);
                isFavourite = true;
                ivFavorite.setImageResource(R.drawable.icon_unfavourite);
            }
            // drop duplicate ids before saving
            Set<String> set = new HashSet<>();
            // Passing through a HashSet drops the insertion order, so the saved list follows the
            // set's iteration order.
            set.addAll(mylist);
            mylist.clear();
            mylist.addAll(set);
            Preferences.setFavouriteId(mylist);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
