/*
 * One page of a three-page guide: newInstance stores a page number in the fragment arguments, and
 * initLayout reads it back to pick the guide image, loaded with Glide. Only page 3 shows the text
 * view, and tapping it opens MainXgActivity and finishes the hosting activity.
 */
package com.quanelio.xiagu360.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.main.activity.MainXgActivity;
import com.quanelio.xiagu360.main.base.BaseFragment;

public class GuidFragment extends BaseFragment{


    private ImageView img;
    private TextView tv;

    /**
     * Page number from 1 to 3, which stays 1 when no arguments were set.
     */
    private int flag = 1;  //区分不同引导页
    protected int mScreenWidth = 0;
    protected int mScreenHeight = 0;
    protected int mStatusBarHeight = 0;

    public static GuidFragment newInstance(int flag) {
        Bundle args = new Bundle();
        GuidFragment fragment = new GuidFragment();
        // Stored in the arguments rather than a field so the framework can restore it when the
        // fragment is recreated.
        args.putInt("flag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initOper() {

    }

    @Override
    public View initLayout(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.guide_fragment, null);

        if (getArguments() != null) {
            flag = getArguments().getInt("flag", flag);
        }

        img = (ImageView) view.findViewById(R.id.guide_fragment_img);
        tv = (TextView) view.findViewById(R.id.guide_fragment_tv);
        // A flag outside 1 to 3 loads no image and leaves the text view at its layout default
        // visibility, still wired to open the main screen.
        if (flag == 1) {
            Glide.with(getContext()).load(R.drawable.guide1).into(img);
            tv.setVisibility(View.GONE);
        } else if (flag == 2) {
            Glide.with(getContext()).load(R.drawable.guide2).into(img);
            tv.setVisibility(View.GONE);
        } else if (flag == 3) {
            Glide.with(getContext()).load(R.drawable.guide3).into(img);
            tv.setVisibility(View.VISIBLE);
        }

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMainActivity();
            }
        });

        return view;
    }

    /**
     * 开启正式主页面
     */
    private void startMainActivity() {
        // 跳转到主界面
        Intent intent = new Intent(getActivity(), MainXgActivity.class);
        startActivity(intent);
        // Finishing the host keeps Back from returning to the guide.
        getActivity().finish();
    }

    @Override
    public void destory() {

    }
}
