/*
 * Builds one pager page: an image and a description chosen by the page index in the ARG_OBJECT
 * argument and by the mode read from the current Countries instance. Mode 0 shows visa text, mode
 * 1 country descriptions, and mode 2 gallery pictures with the apply button hidden. Any other mode
 * leaves the layout text. The apply button opens ContactUs.
 */
package com.rendania.thetravellerslounge;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class DemoObjectFragment extends Fragment {
    public static final String ARG_OBJECT = "object";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The text and image arrays are parallel, all indexed by the same page number. The country
        // arrays hold five entries and the gallery arrays three.
        int[] countriesDescriptions = {R.string.australia_description,
            R.string.canada_description, R.string.newzealand_decription,
            R.string.singapore_description, R.string.usa_description};

        int[] countriesVisa = {R.string.visa_australia, R.string.visa_canada,
                R.string.visa_newzealand, R.string.visa_singapore, R.string.visa_usa};

        int[] picturesGalleryText = {R.string.the_location, R.string.our_office,
                R.string.the_staff};


        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View rootView = inflater.inflate(
                R.layout.countries_frag, container, false);
        Bundle args = getArguments();
        ImageView image = (ImageView) rootView.findViewById(R.id.country_img);

        // The index must be 0–4, since it indexes countriesImgs at once, even in gallery mode
        // where the image is replaced below. In mode 2 it must also be 0–2.
        int imageId = args.getInt(ARG_OBJECT);
        int[] countriesImgs = {R.drawable.australia, R.drawable.canada, R.drawable.newzealand,
                R.drawable.singapore, R.drawable.usa};
        image.setImageResource(countriesImgs[imageId]);

        int[] galleryImgs = {R.drawable.axis, R.drawable.office, R.drawable.staff};

        TextView descrip = (TextView) rootView.findViewById(R.id.countries_description_txt);
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Barkentina.otf");
        descrip.setTypeface(custom_font);

        // Relies on Countries having stored its static instance first. The mode comes from there,
        // not from this fragment's arguments.
        int initActivity = Countries.getInstance().getInitActivity();
        if(initActivity == 0) {
            descrip.setText(getResources().getString(countriesVisa[args.getInt(ARG_OBJECT)]));
            descrip.setGravity(Gravity.FILL_HORIZONTAL);
        }
        else if(initActivity == 1){
            descrip.setText(getResources().getString(countriesDescriptions[args.getInt(ARG_OBJECT)]));
        }
        else if(initActivity == 2){
            descrip.setText(getResources().getString(picturesGalleryText[args.getInt(ARG_OBJECT)]));
            descrip.setTextSize(20);
            image.setImageResource(galleryImgs[args.getInt(ARG_OBJECT)]);
            // INVISIBLE keeps the button's space in the layout. The click listener below is still
            // attached, but a hidden view receives no taps.
            rootView.findViewById(R.id.applynow).setVisibility(View.INVISIBLE);
        }


        Button applyNowBtn = (Button)rootView.findViewById(R.id.applynow);
        applyNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(), ContactUs.class);
                startActivity(intent);
            }
        });

        return rootView;
    }
}
