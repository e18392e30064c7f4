/*
 * Settings screen for push notifications, automatic pass adding, the search range and the image
 * cache. initUI reads the stored values into two int flags and their toggle images. Taps only flip
 * the flags; nothing is saved until onBackPressed writes both settings, starts or stops push work
 * to match, and copies the pass setting into CommonUtils.canBook. The range is changed on
 * SetSearchRange and its label is read again in onResume, and clearing the cache goes through a
 * confirmation dialog.
 */
package com.ralrotec.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrotec.LeyingTicketApp;
import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.util.AppUtil;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MessageDialog;

public class MySettingInfoActivity extends NetworkActiviy
{
    
    /**
     * Loads the stored settings. The stored range index must lie within
     * CommonUtils.distanceLabels, or the label lookup throws.
     */
    private void initUI()
    {
        cacheRangeText = (TextView) findViewById(R.id.cache_label);
        notifyToggle = (ImageView) findViewById(R.id.notify_toggle);
        alipassToggle = (ImageView) findViewById(R.id.mp_toggle);
        
        // 支付宝钱包
        if (LeyingTicketApp.getShareHelper().getBoolean("SHARE_TICKET_CODE_AUTO_ADD_ALIPASS"))
        {
            alipassEnabled = 1;
            alipassToggle.setBackgroundResource(R.drawable.on_btn);
        }
        else
        {
            alipassEnabled = 0;
            alipassToggle.setBackgroundResource(R.drawable.off_btn);
        }
        
        // 获得距离显示
        int position = LeyingTicketApp.getShareHelper().getInt("0", 0);
        LogUtil.debug("initUI -- SHARE_SEARCH_RANGE", "index:"+position);
        cacheRangeText.setText(CommonUtils.distanceLabels[position]);
        
        // 消息推送设置
        savedNotification = LeyingTicketApp.getShareHelper().getString("SHARE_NOTIFICATION");
        // A missing notification value counts as on and is saved as "1"; "0" is off and any other
        // value is on. savedNotification keeps the value as read, before that write.
        if (StringUtils.isEmpty(savedNotification))
        {
            LeyingTicketApp.getShareHelper().putString("SHARE_NOTIFICATION", "1");
            notifyToggle.setBackgroundResource(R.drawable.on_btn);
            notifyEnabled = 1;
        }
        else if (savedNotification.equals("0"))
        {
            notifyEnabled = 0;
            notifyToggle.setBackgroundResource(R.drawable.off_btn);
        }
        else
        {
            notifyEnabled = 1;
            notifyToggle.setBackgroundResource(R.drawable.on_btn);
        }
        
        backButton = (Button) findViewById(R.id.btn_left_invalid);
        
        backButton.setOnClickListener(new SettingBackListener(this));
    }
    
    /**
     * Flips the notification flag: 0 becomes 1 and any other value becomes 0, and the image
     * follows.
     */
    private void dismissLoadingView()
    {
        notifyEnabled = (notifyEnabled==0) ? 1 : 0;
        if (notifyEnabled == 1)
        {
            notifyToggle.setBackgroundResource(R.drawable.on_btn);
        }
        else
        {
            notifyToggle.setBackgroundResource(R.drawable.off_btn);
        }
    }
    
    /**
     * Same flip for the pass flag; the stored boolean is left alone until onBackPressed.
     */
    private void toggleAlipass()
    {
        alipassEnabled = (alipassEnabled==0) ? 1 : 0;
        if (alipassEnabled == 1)
        {
            alipassToggle.setBackgroundResource(R.drawable.on_btn);
        }
        else
        {
            alipassToggle.setBackgroundResource(R.drawable.off_btn);
        }
    }
    
    /**
     * 确认清除缓存
     */
    private void showClearCacheDialog()
    {
        MessageDialog dialog = new MessageDialog(this, R.style.dialogStyle, 0);
        dialog.setMessage("确认清除图片缓存吗?");
        dialog.setPositiveButton("确定", new ConfirmClearCacheListener(this,dialog));
        dialog.setNegativeButton("取消",new CancelClearCacheListener(this,dialog));
        dialog.show();
    }

    /**
     * 1 means on and 0 off; these hold unsaved choices until onBackPressed.
     */
    private int notifyEnabled = 0;
    private int alipassEnabled = 0;
    public static boolean isExiting;
    
    private Button backButton;
    private String savedNotification;
    private ImageView notifyToggle;
    private ImageView alipassToggle;
    TextView cacheRangeText;
    
    ProgressDialog progressDialog4;
    com.ralrotec.widget.OptionPopup dialog;

    

    /**
     * Resets the filters in CommonUtils, then empties both the disk and memory caches of the image
     * loader.
     */
    public void clearImageCache()
    {
        CommonUtils.resetFilters();
        
        // 清空图片缓存
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
    }
    
    @Override
    public void onBackPressed()
    {
        isExiting = true;
                
        String notification = LeyingTicketApp.getShareHelper().getString("SHARE_NOTIFICATION");
        // An empty stored value is replaced by "1" and push work is started, whatever the toggle
        // shows.
        if (!StringUtils.isNotEmpty(notification))
        {
            LeyingTicketApp.getShareHelper().putString("SHARE_NOTIFICATION", "1");
            PushManager.startWork(this, 0, AppUtil.apiKey);
        }
        else if (savedNotification != null || !notification.equals(savedNotification))
        {
            // This branch runs whenever a value is stored. The test before it holds for any
            // savedNotification: non-null passes its first half, and null makes equals false. Push
            // work is then started or stopped to match the flag.
            if (notifyEnabled == 1)
            {
                LeyingTicketApp.getShareHelper().putString("SHARE_NOTIFICATION", "1");
                PushManager.startWork(this, 0, AppUtil.apiKey);
            }
            else
            {
                LeyingTicketApp.getShareHelper().putString("SHARE_NOTIFICATION", "0");
                PushManager.stopWork(this);
            }
        }
        
        // 保存支付宝钱包的自动领取设置
        boolean autoAdd = (alipassEnabled==1);
        // Saved on every exit, then read back so that CommonUtils.canBook matches what was stored.
        LeyingTicketApp.getShareHelper().putBoolean("SHARE_TICKET_CODE_AUTO_ADD_ALIPASS", autoAdd);
        CommonUtils.canBook = LeyingTicketApp.getShareHelper().getBoolean("SHARE_TICKET_CODE_AUTO_ADD_ALIPASS");
        
        super.onBackPressed();
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);

        switch (view.getId())
        {
        case R.id.notify_toggle:
            dismissLoadingView();
            break;

        case R.id.mp_toggle:
            toggleAlipass();
            break;
            
        // The range is changed on another screen; onResume shows the new label on return.
        case R.id.set_cache_range:
            StatHelper.logEvent(this, "LYCenterInstallDistance");
        
            Intent intent = new Intent();
            intent.setClass(this, SetSearchRange.class);
            startActivity(intent);
            break;
            
        case R.id.clear_cache:
            showClearCacheDialog();
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.setting_center);
        
        initUI();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Reads the range index again each time the screen returns, so a choice made on SetSearchRange
     * shows here.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // 重新设置缓存范围的显示
        int position = LeyingTicketApp.getShareHelper().getInt("0", 0);
        cacheRangeText.setText(CommonUtils.distanceLabels[position]);
    }

}
