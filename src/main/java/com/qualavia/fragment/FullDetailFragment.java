/*
 * Shows one recipe's ingredients, description and drawable image, lets the user toggle its id in
 * the favourites list kept by Preferences, and shares the text and image through a chooser.
 * onCreateView restores the five strings and wires the views, and onResume reapplies the display
 * settings from Utils each time the screen becomes visible. The isFavourite field links the first
 * lookup in findViewById to later taps on the toggle. Sharing first checks the storage write
 * permission; when a request has to be made, the share continues from onRequestPermissionsResult.
 */
package com.qualavia.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualavia.R;
import com.qualavia.utils.Preferences;
import com.qualavia.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Shows one recipe with its image, the favourite toggle and sharing. State comes from the
 * constructor's arguments, kept as the fragment's arguments for a fragment that the system
 * re-creates through the empty constructor.
 */
@SuppressLint("ValidFragment")
public class FullDetailFragment extends Fragment {
    private LinearLayout llytBottomAdView;
    private TextView tvMethod, tvBanavaniRit, tvMethodTitle, tvBanavaniRitTitle;
    private ImageView ivNasta, ivCake;
    private ImageButton ivFavorite, ivShare;
    /**
     * Set from the stored ids when the views are built, then flipped by each toggle, so the next
     * tap does the opposite action.
     */
    private Boolean isFavourite = false;

    private String id;
    private String nasta_title = "";
    private String method = "";
    private String desc = "";
    private String img = "";

    public FullDetailFragment() {
    }

    public FullDetailFragment(String recipe_id, String recipe_title, String recipe_ingradients, String recipe_desc, String recipe_img) {
        this.id = recipe_id;
        this.nasta_title = recipe_title;
        // method holds the recipe_ingradients argument and desc holds recipe_desc; tvMethod shows
        // the first and tvBanavaniRit the second.
        this.method = recipe_ingradients;
        this.desc = recipe_desc;
        this.img = recipe_img;
        Bundle args = new Bundle();
        // The array index order is what onCreateView reads back: 0 id, 1 title, 2 ingredients, 3
        // description, 4 image name.
        args.putStringArray("recipe", new String[]{recipe_id, recipe_title, recipe_ingradients, recipe_desc, recipe_img});
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_cake_detail, container, false);
        String[] recipe = getArguments().getStringArray("recipe");
        id = recipe[0];
        nasta_title = recipe[1];
        method = recipe[2];
        desc = recipe[3];
        img = recipe[4];
        findViewById(view);
        return view;
    }

    private void findViewById(View view) {
        tvMethod = view.findViewById(R.id.tvMethod);
        tvBanavaniRit = view.findViewById(R.id.tvBanavaniRit);
        ivCake = view.findViewById(R.id.ivCake);
        llytBottomAdView = view.findViewById(R.id.llytAddView);
        ivFavorite = view.findViewById(R.id.ivFavorite);
        ivShare = view.findViewById(R.id.ivShare);
        tvMethodTitle = view.findViewById(R.id.tvMethodTitle);
        tvBanavaniRitTitle = view.findViewById(R.id.tvBanavaniRitTitle);


        tvMethod.setTypeface(Utils.FontNormal());
        tvBanavaniRit.setTypeface(Utils.FontNormal());
        tvMethodTitle.setTypeface(Utils.FontNormal());
        tvBanavaniRitTitle.setTypeface(Utils.FontNormal());


        ///favourite Checked
        ArrayList<String> favouriteIdList = new ArrayList<>();
        try {
            // If reading fails, the list stays empty and the recipe starts as not favourite.
            favouriteIdList = Preferences.getFavouriteId();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stops at the first stored id equal to this recipe's id.
        for (int i = 0; i < favouriteIdList.size(); i++) {
            if (this.id.equals(favouriteIdList.get(i))) {
                isFavourite = true;
                break;
            }
        }
        // A favourite gets icon_unfavourite and any other recipe gets icon_favourite, the same
        // pairing the toggle sets.
        if (isFavourite) {
            ivFavorite.setImageResource(R.drawable.icon_unfavourite);
        } else {
            ivFavorite.setImageResource(R.drawable.icon_favourite);
        }

        /*Show Value*/
        tvMethod.setText(method);
        tvBanavaniRit.setText(desc);
        // The image name is lowercased to match a drawable resource name in this package;
        // getIdentifier returns 0 when no such drawable exists.
        int resourceId = this.getResources().getIdentifier(img.toLowerCase(), "drawable", getContext().getPackageName());
        ivCake.setImageResource(resourceId);


        ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current state, so a favourite is removed and any other recipe is
                // added.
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
    public void onResume() {
        super.onResume();
        setUserSettings();
    }

    private void shareDetailRecipe() {
        if (isStoragePermissionGranted()) {
            ShareImageAndRecipes();
        }
    }

    private void ShareImageAndRecipes() {

        // The blocks are title, Method label, ingredients, BanavaniRit label and description, each
        // separated by a blank line.
        String ShareDetail = nasta_title + "\n\n" + getString(R.string.Method) + "\n\n" + method +
                "\n\n" + getString(R.string.BanavaniRit) + "\n\n" + desc;
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            Uri fileUri = null;

            try {
                // The drawable is decoded and inserted into MediaStore so that other apps get a
                // content URI they can read; insertImage returns that URI as a string.
                int resourceId1 = getResources().getIdentifier(img.toLowerCase(), "drawable", getActivity().getPackageName());
                Bitmap icon = BitmapFactory.decodeResource(getResources(), resourceId1);
                String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), icon, null, null);
                fileUri = Uri.parse(path);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            shareIntent.setType("image/*");
            // The text ends with a store link built from this app's package name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, ShareDetail + "\nApp Link:- https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // When no app can handle the chooser, the ActivityNotFoundException is caught and
            // nothing is shown.
            startActivity(Intent.createChooser(shareIntent, "share via"));
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * True means sharing may start now; false means a permission request was just started.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.e("TAG", "Permission is granted");
                return true;
            } else {
                Log.e("TAG", "Permission is revoked");
                // Asked through the fragment, so that the answer comes back to this fragment's
                // onRequestPermissionsResult. Request code 1 is not checked in the callback; any
                // granted first result starts a share.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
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
        // An empty result array counts as denied, so no share starts.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("TAG", "UserPermission is granted");
            ShareImageAndRecipes();
        }

    }

    /**
     * Runs on every resume, so settings changed elsewhere apply on return; both titles get size,
     * style and colour, while the two body texts also get alignment and line spacing.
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

    private void favoriteUnfavorite(Boolean isFavouriteCheck) {

        ArrayList<String> favouriteIdList = new ArrayList<>();

        try {
            // Reads the stored list afresh on each tap rather than keeping a copy.
            favouriteIdList = Preferences.getFavouriteId();
            if (isFavouriteCheck) {
                // Removes only the first match; the de-duplication below collapses any repeats.
                for (int i = 0; i < favouriteIdList.size(); i++) {
                    if (this.id.equals(favouriteIdList.get(i))) {
                        favouriteIdList.remove(i);
                        break;
                    }
                }
                // The state and icon flip even when the id was not found in the list.
                isFavourite = false;
                ivFavorite.setImageResource(R.drawable.icon_favourite);
            } else {
                favouriteIdList.add(this.id);
                isFavourite = true;
                ivFavorite.setImageResource(R.drawable.icon_unfavourite);
            }
            // The HashSet drops duplicates, for example ["3","7","3"] becomes two ids, and the
            // list takes the set's iteration order instead of the order in which ids were added.
            HashSet<String> hashSet = new HashSet<String>();
            hashSet.addAll(favouriteIdList);
            favouriteIdList.clear();
            favouriteIdList.addAll(hashSet);
            // If reading threw above, neither the state nor the icon changed; if this write
            // throws, both have already flipped without the change being stored.
            Preferences.setFavouriteId(favouriteIdList);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
