/*
 * Shows one of four guide images, chosen by the "id" argument. On the last image, a tap opens the
 * login screen and finishes the current activity. The argument must be set before the view is
 * created, and it must be 0 to 3, because it indexes the drawable list directly.
 */
package com.allenex.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allenex.LoginActivity;
import com.allenex.R;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends Fragment {
    private List<Integer> list;
    private int id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        // getArguments() is null when the fragment was created without a Bundle. A Bundle without
        // an "id" key reads as 0 and shows the first image.
        id = getArguments().getInt("id");
        list = new ArrayList<Integer>();
        list.add(R.drawable.guide0);
        list.add(R.drawable.guide1);
        list.add(R.drawable.guide2);
        list.add(R.drawable.guide3);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.guide_image);
        // An id outside 0..3 makes list.get throw IndexOutOfBoundsException.
        imageView.setImageResource(list.get(id));
        ImageView imageViewLogin = (ImageView) view.findViewById(R.id.guide_image);
        // The last guide page opens the login screen on tap
        if (id == 3) {
            imageViewLogin.setVisibility(View.VISIBLE);
            imageViewLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    // Finishing the host activity keeps the guide off the back stack, so pressing
                    // back from login does not return here.
                    getActivity().finish();
                }
            });
        }
    }
}
