/*
 * Profile screen fragment with rows for settings, terms, privacy policy, a support group, rating
 * and favourites. bindView only finds the rows and keeps the host activity, and onLazyLoad then
 * gives each row its click handler. Most rows just start an activity. The support row opens a
 * custom-scheme link through joinQQGroup. The rating row shows a dialog whose confirm button sends
 * the user to this package's app-store page.
 */
package com.elviza.szruanjian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dqh.basemoudle.base.BaseFragment;
import com.dqh.basemoudle.privacy.PrivacyDialog;
import com.dqh.basemoudle.privacy.PrivacyPolicyActivity;
import com.dqh.basemoudle.privacy.TermsActivity;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.activity.MyShouCangActivity;
import com.elviza.szruanjian.activity.SettingActivity;

public class MineFragment extends BaseFragment {

    LinearLayout user,yingshi,haoping,shoucang,setting,kds,kefu;
    /**
     * Host activity, kept in bindView; the rating dialog uses it for the display size and the
     * package name.
     */
    Activity activity;
    @Override
    protected void bindView(View rootView) {
        kds=rootView.findViewById(R.id.kds);
        kefu=rootView.findViewById(R.id.kefu);
        user=rootView.findViewById(R.id.user);
        yingshi=rootView.findViewById(R.id.yingshi);
        haoping=rootView.findViewById(R.id.haoping);
        shoucang=rootView.findViewById(R.id.shoucang);
        setting=rootView.findViewById(R.id.setting);
        activity=getActivity();
    }

    @Override
    protected void onLazyLoad() {

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, SettingActivity.class);
                startActivity(intent);

            }
        });

        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, TermsActivity.class);
                startActivity(intent);

            }
        });

        yingshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, PrivacyPolicyActivity.class);
                startActivity(intent);

            }
        });

        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is appended unchanged to the end of the link built in joinQQGroup; a
                // failed launch only shows a toast.
                String key="YOUR_QQ_GROUP_KEY";
                joinQQGroup(key);
            }
        });


        haoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip text and both button labels are overwritten here, so the layout's own
                // texts for tv_privacy_tips, btn_exit and btn_enter are replaced.
                PrivacyDialog dialog = new PrivacyDialog(mContext);
                //设置内容
                TextView tv=dialog.findViewById(R.id.tv_privacy_tips);
                tv.setText("软件定期更新...期待您的好评,大家有想需要的功能，可以在应用市场评论留言哦，只要看到了，我们会立马新添加功能的哦！");
                //设置取消按钮
                TextView quxiao = dialog.findViewById(R.id.btn_exit);
                quxiao.setText("下次再说");
                //设置确定按钮
                TextView enter = dialog.findViewById(R.id.btn_enter);
                enter.setText("前往评论鼓励");

                //获得屏幕显示
                Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
                //获得窗口参数
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                //设置dialog的宽度为屏幕宽度的80%
                attributes.width = (int) (defaultDisplay.getWidth()*0.8);
                //将属性设置给窗体
                dialog.getWindow().setAttributes(attributes);
                // Width is set to 80% of the display width before showing, e.g. a 1080-pixel
                // display gives 864; the int cast drops any fraction.
                dialog.show();//显示对话框

                enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss(); //关闭dialog

                        // The dialog is dismissed first, so it is not left open behind the store
                        // page. If no installed app handles the market link, startActivity throws
                        // and the toast is shown instead.
                        try {
                            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // NEW_TASK opens the store page in its own task instead of on this
                            // app's back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            toast("您的手机没有安装对应的应用市场");  //打开应用商店失败 可能是没装应用商店
                            e.printStackTrace();
                        }

                    }
                });
                //取消按钮只关闭对话框
                quxiao.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss(); //关闭dialog
                    }
                });


            }
        });



        shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),MyShouCangActivity.class));
            }
        });


    }

    /**
     * Builds a custom-scheme link whose final query value is the given key and tries to open it.
     * It returns true once an activity has been started. If startActivity throws, for example
     * because no installed app handles that scheme, it shows a toast and returns false.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            toast("请先安装手机QQ哦");
            return false;
        }
    }

    @Override
    public void initParmers(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }
}
