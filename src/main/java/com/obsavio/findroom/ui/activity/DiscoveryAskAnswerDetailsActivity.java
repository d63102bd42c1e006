/*
 * Loads one answer and its paged comments by the answer_id intent extra, and lets the user like or
 * unlike the answer and post comments. onCreate builds the list with a header view, then starts
 * two independent requests: getDetail fills the header and the like box, and getAnswerList loads
 * comment page 1. Paging state lives in mNextRequestPage, which getAnswerList resets to 1 and
 * setData advances after each loaded page, so getMore asks for the page after the last one loaded.
 * A posted comment reloads the list from page 1, and like toggles go through changeAdmire, which
 * updates the shown count only after the server confirms.
 */
package com.obsavio.findroom.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.findroom.R;
import com.obsavio.findroom.adapter.DiscoveryQuestionAnswerDetailsAdapter;
import com.obsavio.findroom.model.DiscoveryAnswerDetailInfo;
import com.obsavio.findroom.model.DiscoveryAnswerListInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.ui.dialog.CommentDialogFragment;
import com.obsavio.findroom.ui.dialog.DialogFragmentDataCallback;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one answer above its comments, which load 10 per page with infinite scroll, and lets the
 * user like it. Implementing DialogFragmentDataCallback lets CommentDialogFragment pass its text
 * to sendCommentText and read its limit and hint from maxNumber and getHint.
 */
public class DiscoveryAskAnswerDetailsActivity extends BaseActivity implements DialogFragmentDataCallback {
    private AppService appService;
    /**
     * Read from MMKV under "userId" and sent with the comment, detail and like requests.
     */
    private int userId;
    /**
     * Taken from the answer_id intent extra; it is 0 when the extra is absent, and that 0 is still
     * sent to the server.
     */
    private int answerId;
    private RecyclerView recyclerView;
    private List<DiscoveryAnswerListInfo.RecordsBean> list = new ArrayList<>();
    private DiscoveryQuestionAnswerDetailsAdapter answerDetailsAdapter;
    private CheckBox rc_sight_thumb;
    private ImageView thumbs_show;
    private MMKV mmkv = MMKV.defaultMMKV();
    /**
     * 1-based number of the next comment page to request; getAnswerList sets it to 1 and setData
     * advances it.
     */
    private int mNextRequestPage = 1;
    private TextView titleHead;
    private ImageView answer_head;
    private TextView answerName;
    private TextView answerTime;
    private TextView answerContent;
    /**
     * Holds the server's like state at load time; after that the checkbox carries the live state.
     */
    private boolean isAdmire=false;
    /**
     * Like count shown as the checkbox text, moved by one on each like or unlike that the server
     * confirms.
     */
    private int thumbs_num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_ask_answer_details);
        answerId=getIntent().getIntExtra("answer_id",0);
        userId = mmkv.decodeInt("userId");
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        rc_sight_thumb = findViewById(R.id.rc_sight_thumb);
        thumbs_show = findViewById(R.id.thumbs_show);
        findViewById(R.id.answer).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right).setOnClickListener(this);
        TextView top_bar_title = findViewById(R.id.top_bar_title);
        top_bar_title.setText("回答详情");
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        answerDetailsAdapter = new DiscoveryQuestionAnswerDetailsAdapter(list);
        // The header is inflated without a parent and handed to the adapter, so it scrolls above
        // the comments; its views are kept in fields for getDetail to fill later.
        View view=View.inflate(this, R.layout.discovery_head_view_ask_details,null);
        titleHead=view.findViewById(R.id.title);
        // The question title is read from MMKV under question_title rather than from the intent.
        titleHead.setText(mmkv.decodeString("question_title"));
        answer_head=view.findViewById(R.id.answer_head);
        answerName=view.findViewById(R.id.name);
        answerTime=view.findViewById(R.id.time);
        answerContent=view.findViewById(R.id.content);
        // When the adapter asks for more rows, getMore requests the page numbered
        // mNextRequestPage.
        answerDetailsAdapter.setOnLoadMoreListener(() -> getMore(false));
        answerDetailsAdapter.addHeaderView(view);
        recyclerView.setAdapter(answerDetailsAdapter);
        // The two requests run side by side with no order between them, so the header and the list
        // fill in whichever order their responses arrive.
        getDetail();
        getAnswerList();
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.answer:
            CommentDialogFragment commentDialogFragment=new CommentDialogFragment();
        commentDialogFragment.show(getFragmentManager(),"CommentDialogFragment");
                break;
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right:
                showBottomShare();
                break;
        }
    }
    private void showBottomShare(){
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_bottom, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,  //宽
                ViewGroup.LayoutParams.WRAP_CONTENT);  //高

        // Margins and height are in pixels, not dp; the height is a quarter of the screen height,
        // e.g. 600 px on a display 2400 px tall.
        layoutParams.leftMargin = 40;
        layoutParams.rightMargin = 40;
        layoutParams.bottomMargin = 40;
        layoutParams.topMargin = 40;
        layoutParams.height = getResources().getDisplayMetrics().heightPixels / 4;
        dialog.setContentView(view,layoutParams);
        // The sheet container's own background is made transparent so the 40 px margins around the
        // inflated layout show through.
        dialog.getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        dialog.show();
    }
    @Override
    public void sendCommentText(String commentTextTemp) {
        appService.addAnswerComment(answerId,userId,commentTextTemp).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if(response.isSuccessful()){
                    if(response.body().isSuccess()){
                        // On success the list is reloaded from page 1, so the new comment appears
                        // without a manual refresh.
                        getAnswerList();
                        showToast("评论成功");
                    }else{
                        showToast("评论失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                showToast("评论失败");
            }
        });
    }

    @Override
    public int maxNumber() {
        return 800;
    }

    @Override
    public String getHint() {
        // Uses the "nickName" extra, the answer author's name.
        return "评论给"+getIntent().getStringExtra("nickName");
    }

    private void getDetail(){
        appService.getAnswerWithComment(answerId,userId).enqueue(new Callback<Result<DiscoveryAnswerDetailInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryAnswerDetailInfo>> call, Response<Result<DiscoveryAnswerDetailInfo>> response) {
                // A screen already destroyed takes no image load.
                if(!isDestroyed()&&response.isSuccessful()&&response.body().isSuccess()){
                    answerTime.setText(response.body().data.getCreateTime());
                    answerContent.setText(response.body().data.getAnswerContent());
                    // The author may be a user, a broker or both; the broker block runs second, so
                    // when both are present its avatar and nickname replace the user's.
                    if(response.body().data.getUser()!=null){
                        Glide.with(DiscoveryAskAnswerDetailsActivity.this).load(response.body().data.getUser().getHeadUrl()).into(answer_head);
                        answerName.setText(response.body().data.getUser().getNickName());
                    }
                    if(response.body().data.getBrokerVo()!=null){
                        Glide.with(DiscoveryAskAnswerDetailsActivity.this).load(response.body().data.getBrokerVo().getHead()).into(answer_head);
                        answerName.setText(response.body().data.getBrokerVo().getNickname().toString());
                    }
                    // Any value other than "1" counts as not liked.
                    isAdmire=response.body().data.getIsAdmire().equals("1")?true:false;
                    rc_sight_thumb.setChecked(isAdmire);
                    thumbs_show.setVisibility(View.GONE);
                    thumbs_num=response.body().data.getAdmireNum();
                    rc_sight_thumb.setText("" + thumbs_num);
                    // The listener is attached only after setChecked, so restoring the server
                    // state fires no like request; each later tap calls changeAdmire with the new
                    // checked state.
                    rc_sight_thumb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        changeAdmire(isChecked);
                    });
                }
            }

            @Override
            public void onFailure(Call<Result<DiscoveryAnswerDetailInfo>> call, Throwable t) {

            }
        });
    }

    /**
     * Replaces or appends comment rows and tells the adapter whether more pages remain. It
     * advances mNextRequestPage on every call, refresh included, so once page 1 loads the next
     * request is for page 2.
     */
    private void  setData(boolean isRefresh, List<DiscoveryAnswerListInfo.RecordsBean> data) {
        mNextRequestPage++;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh replaces all rows, even when the new page is empty or null.
            answerDetailsAdapter.setNewData(data);
        } else {
            // An empty load-more page adds nothing to the list.
            if (size > 0) {
                answerDetailsAdapter.addData(data);
                dismissLoadingDialog();
            }
        }
        // A page shorter than the page size of 10 marks the end: 7 rows stops further loading,
        // while exactly 10 rows keeps load-more on, and the next page may then come back empty and
        // end it.
        if (size < 10) {
            answerDetailsAdapter.loadMoreEnd(isRefresh);
        } else {
            answerDetailsAdapter.loadMoreComplete();
        }
    }

    private void getMore(boolean isAnswer){
        // Asks for 10 comments on page mNextRequestPage and appends them through setData(false,
        // ...).
        appService.getAnswerById(10,mNextRequestPage,answerId).enqueue(new Callback<Result<DiscoveryAnswerListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryAnswerListInfo>> call, Response<Result<DiscoveryAnswerListInfo>> response) {
                dismissLoadingDialog();
                if(response.isSuccessful()&&response.body().isSuccess()){
                    setData(false,response.body().data.getRecords());
                }
            }

            @Override
            public void onFailure(Call<Result<DiscoveryAnswerListInfo>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Reloads comments from page 1 and replaces the list; it runs at start and after a comment is
     * posted.
     */
    private void getAnswerList(){
        mNextRequestPage = 1;
        appService.getAnswerById(10,mNextRequestPage,answerId).enqueue(new Callback<Result<DiscoveryAnswerListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryAnswerListInfo>> call, Response<Result<DiscoveryAnswerListInfo>> response) {
                dismissLoadingDialog();
                if(response.isSuccessful()&&response.body().isSuccess()){
                    setData(true,response.body().data.getRecords());
                    // Load-more is switched on once the first request finishes, and onFailure does
                    // the same, so scrolling can retry after a failed first load.
                    answerDetailsAdapter.setEnableLoadMore(true);

                }
            }

            @Override
            public void onFailure(Call<Result<DiscoveryAnswerListInfo>> call, Throwable t) {
                answerDetailsAdapter.setEnableLoadMore(true);
                showToast(R.string.common_network_error_and_retry_after);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Sends a like or an unlike for the new checkbox state; the count moves by one only when the
     * server reports success, e.g. 12 becomes 13 on a confirmed like.
     */
    private void changeAdmire(boolean isAdmireChange){
        if(isAdmireChange){
            appService.addAnswerAdmire(answerId,userId).enqueue(new Callback<Result<String>>() {
                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if(response.isSuccessful()){
                        if(response.body().isSuccess()){
                            showToast("点赞成功");
                            thumbs_num=thumbs_num+1;
                            rc_sight_thumb.setText("" + thumbs_num);
                        }else{
                            showToast("点赞失败");
                        }
                    }else{
                        showToast("点赞失败");
                    }
                }

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    showToast("点赞失败");
                }
            });
        }else{
            appService.cancelAnswerAdmire(answerId,userId).enqueue(new Callback<Result<String>>() {
                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if(response.isSuccessful()){
                        if(response.body().isSuccess()){
                            thumbs_num=thumbs_num-1;
                            rc_sight_thumb.setText("" + thumbs_num);
                            showToast("取消点赞成功");
                        }else{
                            showToast("取消点赞失败");
                        }
                    }else{
                        showToast("取消点赞失败");
                    }
                }

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    showToast("取消点赞失败");
                }
            });
        }
    }
}
