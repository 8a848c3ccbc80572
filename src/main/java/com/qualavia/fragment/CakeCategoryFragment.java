/*
 * Lists recipes from the database in a ListView: either the whole category list or only the rows
 * whose ids are stored as favourites in Preferences. The list is rebuilt on every onResume, so
 * favourites changed on the detail screen show up on return. Tapping a row builds a
 * FullDetailFragment from that row's map and passes it to HomeActivity's static navigation, which
 * also updates HomeActivity's shared count and back flag.
 */
package com.qualavia.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualavia.R;
import com.qualavia.activity.HomeActivity;
import com.qualavia.adapter.CakeCateAdapter;
import com.qualavia.database.DatabaseHelper;
import com.qualavia.utils.Constants;
import com.qualavia.utils.Preferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class CakeCategoryFragment extends Fragment {
    private ListView lvCakeTitle;
    private TextView tvNodata;

    private DatabaseHelper db;
    /**
     * One map per row, keyed by the Constants fields; the click listener looks rows up by
     * position, so this must be the same list the current adapter shows.
     */
    private ArrayList<HashMap<String, String>> nastaList;

    private String isFaourite;

    public CakeCategoryFragment() {
    }

    /**
     * Only "0" selects the full list; any other value shows favourites. Null makes onResume throw.
     * The flag is kept as the fragment's argument for a fragment that the system re-creates
     * through the empty constructor.
     */
    public CakeCategoryFragment(String isFaouriteMainList) {
        isFaourite = isFaouriteMainList;
        Bundle args = new Bundle();
        args.putString("isFaourite", isFaouriteMainList);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cake_category, container, false);
        // Reads the flag from the arguments rather than the field, so a fragment re-created by the
        // system gets it too; the empty constructor alone sets no arguments.
        isFaourite = getArguments().getString("isFaourite");
        findViews(view);
        return view;
    }

    private void findViews(View rootView) {
        // Created here because onCreateView runs before onResume, which queries through db.
        db = new DatabaseHelper(getActivity());
        lvCakeTitle = rootView.findViewById(R.id.lvCakeTitle);
        tvNodata = rootView.findViewById(R.id.tvNodata);
        lvCakeTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ++HomeActivity.count;
                // The arguments go in the constructor's order: id, title, ingredients (items),
                // description (method), image name.
                HomeActivity.currentFragment = new FullDetailFragment(nastaList.get(position).get(Constants.id),
                        nastaList.get(position).get(Constants.name),
                        nastaList.get(position).get(Constants.items),
                        nastaList.get(position).get(Constants.method),
                        nastaList.get(position).get(Constants.image));
                HomeActivity.makeFragmentVisible(HomeActivity.currentFragment, nastaList.get(position).get(Constants.name), 1);
                HomeActivity.isBackFlag = true;


            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume rather than once, so the list reflects the current favourites.
        nastaFavoriteUnFavorite(isFaourite);
    }

    private void nastaFavoriteUnFavorite(String isFaourite) {
        if (isFaourite.equals("0")) {
            nastaList = db.getNastaCateList();
        } else {
            // Joins the stored ids with commas, for example ["4","9","12"] becomes "4,9,12"; an
            // empty list gives "".
            String favoriteMultiId = "";

            ArrayList<String> favouriteCateIdList = new ArrayList<>();
            // If reading fails, the list stays empty and the database is queried with "".
            try {
                favouriteCateIdList = Preferences.getFavouriteId();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < favouriteCateIdList.size(); i++) {
                Log.e("NastacateId" + " " + i, ":-" + favouriteCateIdList.get(i));
                if(favoriteMultiId.isEmpty()) {
                    favoriteMultiId = favouriteCateIdList.get(i);
                }else {
                    favoriteMultiId += "," + favouriteCateIdList.get(i);
                }
            }
            nastaList = db.getNastaCateFavouriteList(favoriteMultiId);
            // Only this branch updates the no-data view; the full list leaves its visibility as it
            // was.
            NodataFoundCheck();
        }

        // A new adapter is set on each resume, replacing the previous one.
        CakeCateAdapter adapter = new CakeCateAdapter(getActivity(), nastaList);
        lvCakeTitle.setAdapter(adapter);
    }
    private void NodataFoundCheck() {
        // With zero rows the message is shown and the list is removed from layout; otherwise the
        // reverse.
        if (nastaList.size() == 0) {
            tvNodata.setVisibility(View.VISIBLE);
            lvCakeTitle.setVisibility(View.GONE);

        }else {
            tvNodata.setVisibility(View.GONE);
            lvCakeTitle.setVisibility(View.VISIBLE);
        }
    }
}
