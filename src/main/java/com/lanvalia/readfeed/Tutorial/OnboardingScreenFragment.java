/*
 * Builds one onboarding page whose content depends on mHackyIndex. onCreate loads four backdrop
 * colors, and onCreateView inflates the shared layout, looks up its views and calls the setup
 * method for the index. Index 0 shows a separate first screen. Indexes 1 to 3 fill in a title,
 * body and phone image on colors 0 to 2. Index 4 uses color 3, shows the coming-soon label and
 * sets its text from string resources.
 */
package com.lanvalia.readfeed.Tutorial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalia.readfeed.Base.BaseFragment;
import com.lanvalia.readfeed.R;

import java.util.ArrayList;

public class OnboardingScreenFragment extends BaseFragment {
    // Selects which onboarding page this fragment shows
    public int mHackyIndex = 0;

    /**
     * Four backdrop colors in page order. Indexes 1 to 4 use entries 0 to 3, so the list is read
     * one index below the page.
     */
    ArrayList<Integer> mColors = null;

    TextView mTitleView = null;
    TextView mBody = null;
    TextView mComingSoon = null;
    LinearLayout mBackdrop = null;
    LinearLayout mBottomContainer = null;
    ImageView phoneImageView = null;
    private RelativeLayout mOnboardingFirstScreen;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // getActivity supplies the context for the colors, so this fragment must already be
        // attached when onCreate runs.
        mColors = new ArrayList<Integer>();
        mColors.add(0, ContextCompat.getColor(getActivity(), R.color.onboarding_1));
        mColors.add(1, ContextCompat.getColor(getActivity(), R.color.onboarding_2));
        mColors.add(2, ContextCompat.getColor(getActivity(), R.color.onboarding_3));
        mColors.add(3, ContextCompat.getColor(getActivity(), R.color.onboarding_4));

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_onboarding_screen, container, false);
        mBackdrop = (LinearLayout) rootView.findViewById(R.id.backdrop);

        mTitleView = (TextView)rootView.findViewById(R.id.title);
        mBody = (TextView)rootView.findViewById(R.id.body);
        mComingSoon = (TextView)rootView.findViewById(R.id.coming_soon);
        mBottomContainer = (LinearLayout)rootView.findViewById(R.id.bottom_container);

        phoneImageView = (ImageView)rootView.findViewById(R.id.phone_image_view);
        mOnboardingFirstScreen = (RelativeLayout)rootView.findViewById(R.id.onboarding1);

        if (mHackyIndex == 0) { setup0thPage(); }
        if (mHackyIndex == 1) { setupFirstPage(); }
        if (mHackyIndex == 2) { setupSecondPage(); }
        if (mHackyIndex == 3) { setupThirdPage(); }
        if (mHackyIndex == 4) { setupFourthPage(); }

        return rootView;
    }


    public void setup0thPage() {
        // The color is set but the backdrop is then hidden together with the phone image and the
        // bottom container, leaving only the onboarding1 layout visible.
        mBackdrop.setBackgroundColor(mColors.get(0));
        mBackdrop.setVisibility(View.GONE);
        phoneImageView.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.GONE);
        mOnboardingFirstScreen.setVisibility(View.VISIBLE);
    }




    public void setupFirstPage() {
        mBackdrop.setBackgroundColor(mColors.get(0));
        mComingSoon.setVisibility(View.GONE);

        mTitleView.setText("Discuss your books");

        mBody.setText("Talk about your books with a vibrant community of readers.");

        // Pages 1 to 3 each hide the coming-soon label and put their own screenshot in the phone
        // image.
        phoneImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.onboarding_1_feed));
    }

    public void setupSecondPage(){
        mBackdrop.setBackgroundColor(mColors.get(1));
        mComingSoon.setVisibility(View.GONE);

        mTitleView.setText("Build your virtual bookshelf");

        mBody.setText("Find, track and organize all your books by searching or scanning the barcode.");

        phoneImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.onboarding_2_library));
    }

    public void setupThirdPage(){
        mBackdrop.setBackgroundColor(mColors.get(2));
        mComingSoon.setVisibility(View.GONE);

        mTitleView.setText("Create your profile");

        mBody.setText("Your friends can view your profile to see what you're reading.");

        phoneImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.onboarding_3_profile));
    }

    public void setupFourthPage(){
        mBackdrop.setBackgroundColor(mColors.get(3));
        // Unlike the other pages, this one shows the coming-soon label and keeps whatever image
        // the layout gives the phone view.
        mComingSoon.setVisibility(View.VISIBLE);

        mTitleView.setText(R.string.e_reader);
        mBody.setText(R.string.soon_read);
    }
}
