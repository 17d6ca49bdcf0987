/*
 * Renders one chat message per row. The message type picks the kind of bubble: "1" text, "2"
 * image, "3" file. The display position picks the side: "1" expert, "2" user. Each bind attaches
 * click handlers that use the current message string. An image tap opens a centered dialog that
 * loads that string with Glide as a large picture. A file tap parses the string as a URI and opens
 * it with ACTION_VIEW. Rows are recycled, so each of the three known types sets the visibility of
 * every bubble view. The constructor's Context serves both Glide and activity launches.
 */
package com.dalledor.pasturemanagementsystem.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cxd.chatview.moudle.ChatView;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.dalledor.pasturemanagementsystem.Model.ChatData;
import com.dalledor.pasturemanagementsystem.R;

public class ChatAdapter extends BaseQuickAdapter<ChatData, BaseViewHolder> {
    /**
     * Context used for Glide loads and for startActivity when a file is opened. The adapter holds
     * it for its whole lifetime.
     */
    private Context mContext;
    public ChatAdapter(int layoutResId,Context mContext) {
        super(layoutResId);
        this.mContext=mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChatData chatData) {
        TextView tvCreateTime=baseViewHolder.getView(R.id.tv_create_time);
        RelativeLayout rlExpertTab=baseViewHolder.getView(R.id.rl_expert_tab);
        TextView tvExpertMsg=baseViewHolder.getView(R.id.tv_expert_msg);
        ImageView ivExpertChatPic=baseViewHolder.getView(R.id.iv_expert_chat_pic);
        TextView tvExpertFileSize=baseViewHolder.getView(R.id.tv_expert_file_size);
        RelativeLayout rlUserTab=baseViewHolder.getView(R.id.rl_user_tab);
        TextView tvUserMsg=baseViewHolder.getView(R.id.tv_user_msg);
        ChatView cvExpertMsg=baseViewHolder.getView(R.id.cv_expert_msg);
        ChatView cvUserMsg=baseViewHolder.getView(R.id.cv_user_msg);
        ImageView ivUserChatPic=baseViewHolder.getView(R.id.iv_user_chat_pic);
        TextView tvUserFileSize=baseViewHolder.getView(R.id.tv_user_file_size);
        RelativeLayout rlExpertFile=baseViewHolder.getView(R.id.rl_expert_file);
        RelativeLayout rlUserFile=baseViewHolder.getView(R.id.rl_user_file);
        TextView tvExpertFileName=baseViewHolder.getView(R.id.tv_expert_file_name);
        TextView tvUserFileName=baseViewHolder.getView(R.id.tv_user_file_name);
        // Listeners are reassigned on every bind so that they capture this row's chatData rather
        // than the item a recycled view showed before.
        ivExpertChatPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a dialog built from dialog_image_view. A tap anywhere on the dialog's root
                // view dismisses it.
                CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_image_view) {
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        ImageView ivBigPic=v.findViewById(R.id.iv_big_pic);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // For image messages the message string itself is the source Glide loads
                        // into the enlarged view.
                        Glide.with(mContext).load(chatData.getMessage()).into(ivBigPic);
                    }
                }).setAlign(CustomDialog.ALIGN.CENTER).setAutoUnsafePlacePadding(false);
            }
        });
        // The user-side picture opens the same viewer as the expert-side picture.
        ivUserChatPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_image_view) {
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        ImageView ivBigPic=v.findViewById(R.id.iv_big_pic);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        Glide.with(mContext).load(chatData.getMessage()).into(ivBigPic);
                    }
                }).setAlign(CustomDialog.ALIGN.CENTER).setAutoUnsafePlacePadding(false);
            }
        });
        // For file messages the message string is parsed as a URI and viewed through a chooser.
        // The chooser title asks the user to pick a browser.
        rlExpertFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                //设置intent的What动作
                intent.setAction(Intent.ACTION_VIEW);
                //获取文件file的Url
                intent.setData(Uri.parse(chatData.getMessage()));
                // resolveActivity returns null when no installed app handles the URI. In that case
                // the tap does nothing.
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                }
            }
        });
        // Same handling as the expert file box, for the user side.
        rlUserFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                //设置intent的What动作
                intent.setAction(Intent.ACTION_VIEW);
                //获取文件file的Url
                intent.setData(Uri.parse(chatData.getMessage()));
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                }
            }
        });
        tvCreateTime.setText(chatData.getCreateTime());
        // Each side's tab is shown only for its own exact code. A position of null or "3" hides
        // both tabs.
        rlExpertTab.setVisibility("1".equals(chatData.getDisplayPosition())?View.VISIBLE:View.GONE);
        rlUserTab.setVisibility("2".equals(chatData.getDisplayPosition())?View.VISIBLE:View.GONE);
        // Text message: the picture and file views are hidden, and only the bubble for the
        // message's side is shown.
        if ("1".equals(chatData.getMessageType())) {
            baseViewHolder.itemView.setVisibility(View.VISIBLE);
            ivExpertChatPic.setVisibility(View.GONE);
            ivUserChatPic.setVisibility(View.GONE);
            rlExpertFile.setVisibility(View.GONE);
            rlUserFile.setVisibility(View.GONE);
            // Any position other than "1", including null, falls into the user bubble here, even
            // though the user tab above stays hidden unless the position is "2".
            if("1".equals(chatData.getDisplayPosition()))
            {

                cvUserMsg.setVisibility(View.GONE);
                cvExpertMsg.setVisibility(View.VISIBLE);
                tvExpertMsg.setText(chatData.getMessage());
            }else {
                cvUserMsg.setVisibility(View.VISIBLE);
                cvExpertMsg.setVisibility(View.GONE);
                tvUserMsg.setText(chatData.getMessage());
            }
        } else if("2".equals(chatData.getMessageType())) {
            // Image message: each side's picture view shows only for its own position code. The
            // text bubbles and file boxes are hidden.
            baseViewHolder.itemView.setVisibility(View.VISIBLE);
            ivExpertChatPic.setVisibility("1".equals(chatData.getDisplayPosition())?View.VISIBLE:View.GONE);
            rlExpertFile.setVisibility(View.GONE);
            rlUserFile.setVisibility(View.GONE);
            cvExpertMsg.setVisibility(View.GONE);
            cvUserMsg.setVisibility(View.GONE);
            ivUserChatPic.setVisibility("2".equals(chatData.getDisplayPosition())?View.VISIBLE:View.GONE);
            // Glide targets the expert picture for position "1" and the user picture otherwise.
            // With a position such as "3", the user view is loaded while it stays hidden.
            Glide.with(mContext).load(chatData.getMessage()).into("1".equals(chatData.getDisplayPosition())?ivExpertChatPic:ivUserChatPic);
        }else if("3".equals(chatData.getMessageType()))
        {
            // File message: the message string is shown as the file name and is also the URI
            // opened by the file tap handlers.
            baseViewHolder.itemView.setVisibility(View.VISIBLE);
            cvExpertMsg.setVisibility(View.GONE);
            cvUserMsg.setVisibility(View.GONE);
            if("1".equals(chatData.getDisplayPosition()))
            {
                tvExpertFileName.setText(chatData.getMessage());
                // The size gets a "k" appended, e.g. a size of 120 displays as "120k".
                tvExpertFileSize.setText(chatData.getFileSize()+"k");
                rlExpertFile.setVisibility(View.VISIBLE);
                rlUserFile.setVisibility(View.GONE);
            }else {
                tvUserFileName.setText(chatData.getMessage());
                tvUserFileSize.setText(chatData.getFileSize()+"k");
                rlExpertFile.setVisibility(View.GONE);
                rlUserFile.setVisibility(View.VISIBLE);
            }
            ivExpertChatPic.setVisibility(View.GONE);
            ivUserChatPic.setVisibility(View.GONE);
        }else {
            // Null or unknown message types hide the whole row. The known-type branches set the
            // row back to VISIBLE, so a recycled hidden view reappears when it is bound to a valid
            // message.
            baseViewHolder.itemView.setVisibility(View.GONE);
        }
    }

}
