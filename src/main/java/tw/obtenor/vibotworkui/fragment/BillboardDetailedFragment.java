/*
 * Shows one board entry, given as a BoardData, with its photo, title, content, unit and time, and
 * reports it as read. The entry arrives through the constructor or, when the system recreates the
 * fragment, through the "boardData" argument restored in onCreate. onCreateView then fills the
 * views, wires the link and photo taps, and calls postUid. postUid and glideShow read the activity
 * field, so they work only after onCreateView has assigned it.
 */
package tw.obtenor.vibotworkui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.DisplayImageActivity;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.DialogManager;
import tw.obtenor.vibotworkui.manager.IdManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.BoardData;
import tw.obtenor.vibotworkui.model.request.NewsReadRequest;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.webService.WSClient;

public class BillboardDetailedFragment extends Fragment {
    private BoardData boardData;
    private TextView tvBDLink;
    private Activity activity;

    @Override
    public void onResume() {
        super.onResume();
        ToolbarManager.getInstance().setTitle(R.drawable.ic_baseline_chevron_left_24, R.string.title_bar_billboard, null);
        BottomFunctionManager.getInstance().setStatus("billboardDetailed");
        BottomFunctionManager.getInstance().setShowBottom(false);
    }

    /**
     * Empty constructor used when the system recreates the fragment; boardData is then read back
     * from the arguments in onCreate.
     */
    public BillboardDetailedFragment() {
    }

    /**
     * Stores the entry both in the field and in the arguments Bundle so it survives recreation;
     * putSerializable needs BoardData to be Serializable.
     */
    public BillboardDetailedFragment(BoardData boardData) {
        this.boardData = boardData;
        Bundle args = new Bundle();
        args.putSerializable("boardData", boardData);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is already set when the one-argument constructor was used, so the arguments
        // are read only after recreation through the empty constructor.
        if (boardData == null && getArguments() != null) {
            boardData = (BoardData) getArguments().getSerializable("boardData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_billboard_detailed, container, false);
        ImageView ivBillboard = view.findViewById(R.id.billboardImg);
        TextView tvTitle = view.findViewById(R.id.tvBillboardTitle);
        TextView tvContent = view.findViewById(R.id.tvBillboardContent);
        TextView tvUnit = view.findViewById(R.id.tvBillboardUnit);
        TextView tvTime = view.findViewById(R.id.tvBillboardTime);
        tvBDLink = view.findViewById(R.id.tvBDLink);
        // Assigned before glideShow and postUid, which both read this field.
        activity = getActivity();
        // The selected state lets a marquee ellipsize scroll if the layout sets one; the unit text
        // gets the same treatment below.
        tvTitle.setSelected(true);
        UserDataManager.getInstance().setCheckBack(false);

        glideShow(boardData.getPhoto(), ivBillboard);
        //有些沒設外部連結
        if (boardData.getLink() != null) {
            // The link row is visible only when a link exists; its click listener is attached
            // either way.
            tvBDLink.setVisibility(View.VISIBLE);
        } else {
            tvBDLink.setVisibility(View.GONE);
        }

        tvBDLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(boardData.getLink());
                intent.setData(content_url);
                // Opens the link with whatever app handles ACTION_VIEW for it; if none does,
                // the tap does nothing.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // 點擊圖片開啟大圖
        ivBillboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, DisplayImageActivity.class);
                // The viewer gets the photo string under the "billboard" extra, not the whole
                // BoardData.
                intent.putExtra("billboard", boardData.getPhoto());
                startActivity(intent);
            }
        });

        tvContent.setText(boardData.getContent());
        tvTitle.setText(boardData.getTitle());
        tvUnit.setText(boardData.getPunch());
        tvUnit.setSelected(true);
        tvTime.setText(boardData.getTimes());
        //回報已讀
        postUid();

        return view;
    }

    /**
     * Sends a read report for this entry with the uid from IdManager; on success it only logs the
     * server message, on failure it dismisses the loading dialog and shows the message in an error
     * dialog.
     */
    public void postUid() {
        NewsReadRequest newsReadRequest = new NewsReadRequest();
        newsReadRequest.setUid(IdManager.getInstance().getUid());
        newsReadRequest.setId(boardData.getId());
        WSClient wsClient = new WSClient(activity);
        wsClient.newsRead(newsReadRequest, new ICallback<Response>() {
            @Override
            public void onCallback(Response response) {
                if (response != null) {
                    Log.d("vibotjack", "msg" + response.getMessage());
                }
            }
        }, new ICallback<Response>() {
            @Override
            public void onCallback(final Response response) {
                if (response != null) {
                    DialogManager.getInstance().dismissDialog();
                    // The dialog is posted to the UI thread because WSClient decides which thread
                    // runs the callback.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                            materialDialogFeatures.showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                        }
                    });
                }
            }
        });
    }

    public void glideShow(String img, ImageView ivFile) {

        // Glide is tied to the activity's lifecycle; DiskCacheStrategy.ALL keeps both the
        // downloaded data and the decoded resource on disk.
        RequestBuilder glide = Glide.with(activity).load(img).diskCacheStrategy(DiskCacheStrategy.ALL);
        glide.into(ivFile);

    }

    /**
     * Builds options for Universal Image Loader: memory and disk caching, EXIF orientation
     * applied, exact stretched scaling, and RGB_565 bitmaps at two bytes per pixel with no alpha.
     */
    public DisplayImageOptions MyDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

}
