package com.telvevel.logocore.views;

import androidx.fragment.app.Fragment;

/**
 * Common base of the game's screens (pack types, packs, the multiplayer logo screen).
 */
public class BaseFragment extends Fragment {
}
