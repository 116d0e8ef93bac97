/*
 * Lists twelve literacy card images from local drawables, and tapping one opens
 * ShiZiCardDetailActivity with the tapped position. The list order is the only link between a card
 * and what the detail screen receives, because only the index is passed.
 */
package com.elviza.szruanjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dqh.basemoudle.util.GlideUtils;
import com.dqh.basemoudle.util.Titlebar;
import com.elviza.szruanjian.R;

import java.util.ArrayList;
import java.util.List;

public class ShiZiCardActivity extends FragmentActivity {


    RecyclerView rc_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shizi_card);
        Titlebar.initTitleBar(this);
        rc_view = findViewById(R.id.rc_view);

        // Each entry is a drawable resource id, and its place in the list becomes the "from" value
        // sent on tap, so reordering these lines changes which card the detail screen gets.
        List<Integer> imageList = new ArrayList<>();
        imageList.add(R.drawable.kp_dw);
        imageList.add(R.drawable.kp_dzr);
        imageList.add(R.drawable.kp_jtgj);
        imageList.add(R.drawable.kp_jzw);
        imageList.add(R.drawable.kp_sc);
        imageList.add(R.drawable.kp_sg);
        imageList.add(R.drawable.kp_shwp);
        imageList.add(R.drawable.kp_sw);
        imageList.add(R.drawable.kp_xwxg);
        imageList.add(R.drawable.kp_xz);
        imageList.add(R.drawable.kp_ys);
        imageList.add(R.drawable.kp_yw);


        // Every row inflates item_shizi_card and receives one resource id from imageList.
        BaseQuickAdapter<Integer,BaseViewHolder> adapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_shizi_card,imageList) {
            @Override
            protected void convert(BaseViewHolder helper, Integer item) {
                // Loads the resource id straight into the row's image view through GlideUtils,
                // without decoding it here.
                GlideUtils.loadRadioImageView(ShiZiCardActivity.this,item,helper.getView(R.id.image));
            }
        };

        rc_view.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ShiZiCardActivity.this,ShiZiCardDetailActivity.class);
                // Sends only the zero-based index, 0 to 11; tapping the third card, for example,
                // sends 2.
                intent.putExtra("from",position);
                startActivity(intent);
            }
        });
    }
}
