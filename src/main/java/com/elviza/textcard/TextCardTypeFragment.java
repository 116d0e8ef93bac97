/*
 * Lists learning categories read from the bundled fenlei.json asset, each drawn as a row with an
 * icon, a title and a nested list of sub-items. On the first lazy load, initPageData fills
 * menuList, and only then is the outer adapter created over that same list, so it draws the loaded
 * rows without a separate refresh. Tapping a sub-item asks for confirmation, then opens
 * CardActivity with the sub-item id and the folder names of the category and the sub-item. Only
 * sub-items titled 颜色 or 数量 open without VIP, and those are the rows that show the iv_mianfei
 * marker.
 */
package com.elviza.textcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dqh.basemoudle.BaseApplication;
import com.dqh.basemoudle.base.BaseFragment;
import com.dqh.basemoudle.gdt.OnDialogOnclikListener;
import com.dqh.basemoudle.gdt.UtilDialog;
import com.dqh.basemoudle.util.SimulateNetAPI;
import com.dqh.basemoudle.util.ToastUtil;
import com.dqh.basemoudle.util.UserUtil;
import com.google.gson.Gson;
import com.elviza.textcard.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class TextCardTypeFragment extends BaseFragment {

    RecyclerView recyclerView;

    /**
     * Shared with the outer adapter as its data list; initPageData clears and refills this same
     * object in place, so the adapter keeps pointing at current data.
     */
    List<MenuBean.DataBean> menuList = new ArrayList<>();

    @Override
    protected void bindView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_card_type;
    }

    @Override
    protected void onLazyLoad() {

        initPageData();


        recyclerView.setAdapter(new BaseQuickAdapter<MenuBean.DataBean, BaseViewHolder>(R.layout.item_type, menuList) {
            @Override
            protected void convert(BaseViewHolder helper, MenuBean.DataBean item) {

                ImageView iv_icon = helper.getView(R.id.iv_icon);

                RecyclerView rc_view = helper.getView(R.id.rc_view);
                // The icon depends on the row position, not on the data: positions 0 to 4 get the
                // five drawables, and a row at position 5 or later keeps whatever image its layout
                // or recycled view already holds.
                switch (helper.getAdapterPosition()) {
                    case 0:
                        iv_icon.setImageResource(R.drawable.ic_literacy_common);
                        break;
                    case 1:
                        iv_icon.setImageResource(R.drawable.ic_literacy_environment);
                        break;
                    case 2:
                        iv_icon.setImageResource(R.drawable.ic_literacy_society);
                        break;
                    case 3:
                        iv_icon.setImageResource(R.drawable.ic_literacy_edu);
                        break;
                    case 4:
                        iv_icon.setImageResource(R.drawable.ic_literacy_live);
                        break;
                }

                helper.setText(R.id.tv_type, item.getTitle());
                // A new inner adapter is built on every bind, over this category's sub-list, so a
                // recycled row never shows another category's items.
                BaseQuickAdapter<MenuBean.DataBean.ListBean, BaseViewHolder> adapter = new BaseQuickAdapter<MenuBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_type_item, item.getList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, MenuBean.DataBean.ListBean item) {
                        helper.setText(R.id.tv_text, item.getTitle());
                        // The marker uses the same two titles that confirm() lets through without
                        // a VIP check, so the marked items are exactly the ones any user can open.
                        helper.setVisible(R.id.iv_mianfei, "颜色".equals(item.getTitle()) || "数量".equals(item.getTitle()));
                    }
                };
                rc_view.setAdapter(adapter);

                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The listener captures the item of this bind, so position indexes into
                        // the sub-list of the category this row showed when it was bound.
                        UtilDialog.showWarningDialog(getActivity(), "取消", "确定", "是否要学习" + item.getList().get(position).getTitle() + "吗?", new OnDialogOnclikListener() {
                            @Override
                            protected void confirm() {

                                MenuBean.DataBean.ListBean listBean = item.getList().get(position);


                                // Any other title needs UserUtil.isVIP(); a non-VIP user only gets
                                // a toast and stays on this screen.
                                if (!"颜色".equals(listBean.getTitle()) && !"数量".equals(listBean.getTitle())) {

                                    if (UserUtil.isVIP()) {
                                        Intent intent = new Intent(getContext(), CardActivity.class);
                                        // The id is turned into a String by appending "", so it
                                        // travels as a string extra; title1 is the category folder
                                        // and title2 the sub-item folder.
                                        intent.putExtra("id", item.getList().get(position).getId() + "");
                                        intent.putExtra("title1", item.getFolder());
                                        intent.putExtra("title2", item.getList().get(position).getFolder());
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.shortShow("开通会员即可观看");
                                    }

                                } else {

                                    Intent intent = new Intent(getContext(), CardActivity.class);
                                    intent.putExtra("id", item.getList().get(position).getId() + "");
                                    intent.putExtra("title1", item.getFolder());
                                    intent.putExtra("title2", item.getList().get(position).getFolder());
                                    startActivity(intent);
                                }


                            }
                        });

                    }
                });

            }
        });

    }

    private void initPageData() {

        menuList.clear();
        // The application context reads fenlei.json through SimulateNetAPI, and the data array of
        // the parsed MenuBean becomes menuList. Clearing first keeps a repeated load from
        // duplicating rows.
        String json = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(),"fenlei.json");

        Gson gson = new Gson();
        MenuBean menuBean = gson.fromJson(json,MenuBean.class);

        menuList.addAll(menuBean.getData());

    }

    @Override
    public void initParmers(Bundle parms) {

    }

}
