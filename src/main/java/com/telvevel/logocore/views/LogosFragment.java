/*
 * Builds a grid from the logos of the pack given by pid. A tap opens a LogoFragment at the tapped
 * index, pushed onto the back stack over this grid. On return the view may be rebuilt, and
 * onResume redraws the cells so the solved marks are up to date.
 */
package com.telvevel.logocore.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvevel.logocore.R;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.types.Logo;

import java.util.ArrayList;

/**
 * A grid of one pack's logos, solved ones showing their answer image and a tick. A tap opens the
 * logo pager at that logo.
 */
public class LogosFragment extends Fragment {
    private final ArrayList<Logo> logos = new ArrayList<>();
    private BaseAdapter adapter;

    public static LogosFragment newInstance(int pid) {
        LogosFragment fragment = new LogosFragment();
        Bundle args = new Bundle();
        args.putInt("pid", pid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment made without arguments shows pack 0.
        final int pid = getArguments() != null ? getArguments().getInt("pid") : 0;
        GridView grid = (GridView) inflater.inflate(R.layout.logos_grid_fragment, container, false);
        // The list field outlives the view, so it is cleared before refilling; otherwise a view
        // rebuilt after back navigation would repeat every logo.
        logos.clear();
        logos.addAll(Game.logosViewModel.getLogosByPid(pid));

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return logos.size();
            }

            @Override
            public Logo getItem(int position) {
                return logos.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Ids are the logos' lid values rather than positions.
                return logos.get(position).getLid();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // A recycled cell still shows the previous logo's image and tick, so both are
                    // set on every call below: the answer image and a visible tick when solved,
                    // the plain image and a hidden tick otherwise.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.logos_grid_item, parent, false);
                }
                Logo logo = getItem(position);
                ImageView image = convertView.findViewById(R.id.logos_grid_image);
                ImageLoader.getInstance().displayImage(logo.isSolved() ? logo.getAnswerImageUrl() : logo.getImageUrl(), image);
                convertView.findViewById(R.id.logos_grid_solved).setVisibility(logo.isSolved() ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // No fragment manager means the fragment is no longer attached, and the tap is
            // dropped.
            if (getFragmentManager() == null) {
                return;
            }
            // The tapped grid position becomes startPos; LogoFragment loads the same pack through
            // getLogosByPid and clamps that position to its list.
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, LogoFragment.newInstance(pid, position), "LogoPagerFragment")
                    .addToBackStack("LogoPagerFragment")
                    .commit();
        });
        return grid;
    }

    @Override
    public void onResume() {
        super.onResume();
        // solved states change on the logo screen
        adapter.notifyDataSetChanged();
    }
}
