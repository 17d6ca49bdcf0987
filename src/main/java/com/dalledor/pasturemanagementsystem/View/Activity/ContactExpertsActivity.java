/*
 * Runs a chat for one telemedicine session, whose id comes from the launching intent as
 * "telemedicineId". updateUi fetches the whole message list through Presenter. A background thread
 * calls it on the UI thread every five seconds while isRefresh is true, and the lifecycle methods
 * switch that flag. Typed text is sent as a message directly. A photo from EasyPhotos or a
 * document from the file picker is first uploaded with newSendFile, and the returned URL and size
 * are then sent as a message. Each successful send triggers an immediate refresh.
 */
package com.dalledor.pasturemanagementsystem.View.Activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.dalledor.pasturemanagementsystem.Adapter.ChatAdapter;
import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Model.ChatData;
import com.dalledor.pasturemanagementsystem.Model.SendFileData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.Utils.GlideEngine;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.utils.ContentUriUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @describe 联系专家界面
 **/
public class ContactExpertsActivity extends BaseActivity {
    private RelativeLayout rlTab;
    private ImageView ivTitleBack;
    private TextView tvTitleText;
    private RecyclerView rvChatList;
    private RelativeLayout rlInputTab;
    private EditText etInputText;
    private ImageView ivSendFile;
    private ImageView ivMsgSend;

    private ChatAdapter chatAdapter;
    /**
     * Last list received from the server. updateUi compares its size with each new fetch to decide
     * whether to redraw.
     */
    private List<ChatData> chatDataList;
    private String telemedicineId;
    /**
     * Loop condition for the polling thread. Setting it false lets a running loop end after its
     * current five-second sleep.
     */
    private boolean isRefresh;
    /**
     * Document URIs returned by the file picker. Only the first is uploaded, since the picker is
     * limited to one file.
     */
    private ArrayList<Uri> docPaths;

    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_contact_experts;
    }

    @Override
    public void bindView() {
        rlTab = findViewById(R.id.rl_tab);
        ivTitleBack = findViewById(R.id.iv_title_back);
        tvTitleText = findViewById(R.id.tv_title_text);
        rvChatList = findViewById(R.id.rv_chat_list);
        rlInputTab = findViewById(R.id.rl_input_tab);
        etInputText = findViewById(R.id.et_input_text);
        ivSendFile = findViewById(R.id.iv_send_file);
        ivSendFile.setOnClickListener(this::onClick);
        ivMsgSend = findViewById(R.id.iv_msg_send);
        ivMsgSend.setOnClickListener(this::onClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Stacking from the end keeps a short conversation at the bottom of the list, next to the
        // input bar.
        layoutManager.setStackFromEnd(true);
        rvChatList.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        chatDataList = new ArrayList<>();
        isRefresh = true;
        // Every fetch and send below uses this id. If the extra is missing it is null.
        telemedicineId = getIntent().getStringExtra("telemedicineId");
        chatAdapter = new ChatAdapter(R.layout.item_chat_info, mContext);
        rvChatList.setAdapter(chatAdapter);
        // Loads the conversation once at once, so the screen does not wait for the first
        // five-second poll.
        updateUi();
        newThreadToUpdateUi();
    }

    private void newThreadToUpdateUi() {
        // The thread sleeps before each refresh and checks isRefresh only between cycles. A loop
        // started before the flag was cleared still posts one more updateUi.
        new Thread(() -> {
            while (isRefresh){
                try {
                    Thread.sleep(5000);
                    // Presenter calls and adapter changes are moved onto the UI thread, since this
                    // loop runs on a plain background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateUi();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }

    final void updateUi() {
        Presenter.getChatList(telemedicineId, new BaseCallBack<List<ChatData>>() {
            @Override
            public void success(BaseData<List<ChatData>> data) {
                // Redraws only when the message count changes. For example, 4 held and 5 fetched
                // replaces the list and scrolls to index 4. A fetch with the same count but edited
                // content is ignored.
                if(chatDataList.size() != data.getData().size()){
                    chatDataList = data.getData();
                    chatAdapter.setList(chatDataList);
                    // Scrolls to the newest message. With an empty result the size check already
                    // failed unless the held list was non-empty, and then the target would be
                    // index -1.
                    rvChatList.smoothScrollToPosition(chatDataList.size() - 1);
                }
            }

            @Override
            public void fail(BaseData<List<ChatData>> data) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag here and in onPause stops the polling loop once it wakes, so no
        // refreshes run while the screen is hidden.
        isRefresh = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRefresh = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRefresh = true;
        // Starts a fresh polling thread each time the screen returns, because onPause ended the
        // previous loop.
        newThreadToUpdateUi();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_msg_send: {

                if (etInputText.length() != 0) {
                    // The third argument is the message type: "1" for typed text here, "2" for a
                    // photo and "3" for a document below. Text messages pass no size.
                    Presenter.newSendOrderMsg(etInputText.getText().toString(), telemedicineId, "1", null, new BaseCallBack() {
                        @Override
                        public void success(BaseData data) {
                            updateUi();
                            // The input is cleared only after the server accepts the message, so a
                            // failed send keeps the typed text.
                            etInputText.setText("");
                        }

                        @Override
                        public void fail(BaseData data) {

                        }
                    });
                }

            }
            break;

            case R.id.iv_send_file: {
                // Bottom-aligned dialog offering photo, file or close. Each choice dismisses the
                // dialog first, so it is not left open behind the picker.
                CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_send_image_or_file) {
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        ImageView ivImportPic = v.findViewById(R.id.iv_import_pic);
                        ImageView ivImportFile = v.findViewById(R.id.iv_import_file);
                        ImageView ivClose = v.findViewById(R.id.iv_close);

                        ivImportPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                List<String> menuList = new ArrayList<>();
                                menuList.add("从相册选择");
                                menuList.add("拍照选择");

                                BottomMenu.build().setMessage("请选择导入方式")
                                        .setMenuStringList(menuList)
                                        .setOnMenuItemClickListener(new OnMenuItemClickListener<BottomMenu>() {
                                            @Override
                                            public boolean onClick(BottomMenu dialog, CharSequence text, int index) {
                                                // Menu index 0 opens the album and any other index
                                                // opens the camera. Both use request code 1, so
                                                // onActivityResult handles them in the same branch.
                                                if(index == 0) {
                                                    EasyPhotos.createAlbum(ContactExpertsActivity.this, true, false, GlideEngine.getInstance())
                                                            .setFileProviderAuthority("com.dalledor.Zhifufriend")
                                                            .start(1);
                                                } else {
                                                    EasyPhotos.createCamera(ContactExpertsActivity.this, false)
                                                            .setFileProviderAuthority("com.dalledor.Zhifufriend")
                                                            .start(1);
                                                }
                                                return false;
                                            }
                                        })
                                        .show();
                            }
                        });

                        ivImportFile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Request code 100 routes the picker result to the document branch
                                // of onActivityResult.
                                FilePickerBuilder.getInstance().setMaxCount(1)
                                        .enableDocSupport(true)
                                        .pickFile(ContactExpertsActivity.this, 100);
                            }
                        });

                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }).setAlign(CustomDialog.ALIGN.BOTTOM)
                        .setAutoUnsafePlacePadding(false);

            }
            break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1: {
                // 拍照或相册确定
                if(resultCode == RESULT_OK){
                    // Only the first returned photo is uploaded. The album was opened without
                    // multi-select settings beyond its defaults.
                    ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                    // A random UUID is passed with each upload alongside the file.
                    Presenter.newSendFile(new File(resultPhotos.get(0).path), UUID.randomUUID().toString(), new BaseCallBack<SendFileData>() {
                        @Override
                        public void success(BaseData<SendFileData> data) {
                            // The upload result supplies the URL sent as the message body and the
                            // file size sent as a string. The second call runs only after the
                            // upload succeeds.
                            Presenter.newSendOrderMsg(data.getData().getUrl(), telemedicineId, "2", String.valueOf(data.getData().getFileSize()), new BaseCallBack() {
                                @Override
                                public void success(BaseData data) {
                                    updateUi();
                                }

                                @Override
                                public void fail(BaseData data) {

                                }
                            });
                        }

                        @Override
                        public void fail(BaseData<SendFileData> data) {

                        }

                    });
                }
            } break;

            case 100: {
                // 文件选择器确定
                if(resultCode == RESULT_OK && data != null) {
                    docPaths = new ArrayList<>();
                    docPaths.addAll(data.getParcelableArrayListExtra("SELECTED_DOCS"));
                    try {
                        // The picker returns a content URI, so ContentUriUtils resolves it to a
                        // file path before a File can be built. A URI it cannot parse throws
                        // URISyntaxException, which is caught below and sends nothing.
                        Presenter.newSendFile(new File(ContentUriUtils.INSTANCE.getFilePath(mContext, docPaths.get(0))), UUID.randomUUID().toString(), new BaseCallBack<SendFileData>() {
                            @Override
                            public void success(BaseData<SendFileData> data) {
                                Presenter.newSendOrderMsg(data.getData().getUrl(), telemedicineId, "3", String.valueOf(data.getData().getFileSize()), new BaseCallBack() {
                                    @Override
                                    public void success(BaseData data) {
                                        updateUi();
                                    }

                                    @Override
                                    public void fail(BaseData data) {

                                    }
                                });
                            }

                            @Override
                            public void fail(BaseData<SendFileData> data) {

                            }
                        });
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            } break;
        }
    }
}
