/*
 * Binds each of the user's questions into a list row: an avatar and asker label, the time, title,
 * browse and answer counts, and up to three answer previews. BaseQuickAdapter calls convert for
 * every bound row, which fills the views from the record and attaches two click handlers that
 * capture that record. The un-follow handler shows the activity's loading dialog, asks appService
 * to delete the user-question link, and removes the record from the adapter's data when the Result
 * succeeds. Tapping the row opens the question screen by its id. The activity and appService given
 * to the constructor are shared by all rows.
 */
package com.obsavio.findroom.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;
import com.obsavio.findroom.model.MineMyQuestionInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.ui.activity.DiscoveryAskQuestionActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows are MineMyQuestionInfo.RecordsBean records, each wrapping a questionVo that holds the
 * question, its asker (a user or a broker) and its answer list.
 */
public class MineQuestionAdapter extends BaseQuickAdapter<MineMyQuestionInfo.RecordsBean, BaseViewHolder> {

    /**
     * Host screen, used here only for the loading dialog and the error toast in the un-follow
     * flow.
     */
    BaseActivity activity;
    /**
     * Issues the deleteUserQuestion request for the un-follow button.
     */
    private AppService appService;

    /**
     * Every row is inflated from item_mine_question, and data becomes the base adapter's list,
     * from which remove() later drops deleted records.
     */
    public MineQuestionAdapter(BaseActivity activity, AppService appService, List<MineMyQuestionInfo.RecordsBean> data) {
        super(R.layout.item_mine_question, data);
        this.appService = appService;
        this.activity = activity;
    }

    /**
     * Runs each time a holder is bound or rebound, so every view shown is set again here and the
     * click listeners are replaced with ones capturing the current item.
     */
    @Override
    protected void convert(BaseViewHolder helper, MineMyQuestionInfo.RecordsBean item) {

        TextView unFollow = (TextView) helper.getView(R.id.un_follow);

        TextView question_head_name = helper.getView(R.id.question_head_name);

        // The label comes from the order of the setText calls, each later one overwriting the
        // last: user name, then user nickname, then broker nickname, then broker realname. With
        // user nickname "Ann" and broker realname "Bo", the row reads "Bo的提问".
        if (item.getQuestionVo().getUser() != null) {
            Glide.with(mContext).load(item.getQuestionVo().getUser().getHeadUrl()).into((ImageView) helper.getView(R.id.question_head));
            if (item.getQuestionVo().getUser().getName() != null) {
                question_head_name.setText(item.getQuestionVo().getUser().getName() + "的提问");
            }
            if (item.getQuestionVo().getUser().getNickName() != null) {
                question_head_name.setText(item.getQuestionVo().getUser().getNickName() + "的提问");
            }
        }

        // Runs after the user block, so when both are present the broker's head image replaces the
        // user's avatar.
        if (item.getQuestionVo().getBrokerVo() != null) {
            Glide.with(mContext).load(item.getQuestionVo().getBrokerVo().getHead()).into((ImageView) helper.getView(R.id.question_head));
            if (item.getQuestionVo().getBrokerVo().getNickname() != null) {
                question_head_name.setText(item.getQuestionVo().getBrokerVo().getNickname() + "的提问");
            }
            if (item.getQuestionVo().getBrokerVo().getRealname() != null) {
                question_head_name.setText(item.getQuestionVo().getBrokerVo().getRealname() + "的提问");
            }
        }

        // The update time is shown as given, with no formatting.
        helper.setText(R.id.question_time, item.getQuestionVo().getUpdateTime());

        helper.setText(R.id.question_title, item.getQuestionVo().getTitle());

        // Appending "" turns the count into text, so the CharSequence setText is used rather than
        // the overload that reads an int as a string resource id.
        helper.setText(R.id.face_number, item.getQuestionVo().getBrowseNum() + "");

        // The count is followed by the 回答 suffix, so 4 gives "4回答".
        helper.setText(R.id.find_answer_number, item.getQuestionVo().getAnswerNum() + "回答");

        TextView textView = helper.getView(R.id.textView);
        TextView textView2 = helper.getView(R.id.textView2);
        TextView textView3 = helper.getView(R.id.textView3);
        // A recycled row may have hidden some lines for an earlier question; the branches below
        // hide the ones this question does not fill.
        textView.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.VISIBLE);
        textView3.setVisibility(View.VISIBLE);

        // A null answer list hides all three preview lines, the same as an empty one.
        if (item.getQuestionVo().getAnswerVoList() != null) {
            List<MineMyQuestionInfo.RecordsBean.QuestionVoBean.AnswerVoListBean> list = item.getQuestionVo().getAnswerVoList();
            int previewCount;
            // Only the first three answers are previewed, so a list of 5 gives previewCount 3. An
            // empty list gives 0 and falls to the default branch.
            if (list.size() >= 3) {
                previewCount = 3;
            } else {
                previewCount = list.size();
            }

            // previewCount is 0 to 3 here. Each case fills that many lines from the top down and
            // hides the rest.
            switch (previewCount) {
                case 1:
                    // Each preview line is rendered from HTML: the author's name in #333333, then
                    // ": ", then the answer text. Author "Ann" with answer "Yes" shows "Ann: Yes"
                    // with the name part colored. The author follows the same overwrite order as
                    // the header label: user name, user nickname, broker nickname, broker
                    // realname.
                    String content = list.get(0).getAnswerContent();
                    if (list.get(0).getUser() != null) {
                        if (list.get(0).getUser().getName() != null) {
                            String s = "<font color='#333333'>" + list.get(0).getUser().getName() + ": </font>" + content;
                            textView.setText(Html.fromHtml(s));
                        }
                        if (list.get(0).getUser().getNickName() != null) {
                            String s = "<font color='#333333'>" + list.get(0).getUser().getNickName() + ": </font>" + content;
                            textView.setText(Html.fromHtml(s));
                        }
                    }

                    if (list.get(0).getBrokerVo() != null) {
                        if (list.get(0).getBrokerVo().getNickname() != null) {
                            String s = "<font color='#333333'>" + list.get(0).getBrokerVo().getNickname() + ": </font>" + content;
                            textView.setText(Html.fromHtml(s));
                        }
                        if (list.get(0).getBrokerVo().getRealname() != null) {
                            String s = "<font color='#333333'>" + list.get(0).getBrokerVo().getRealname() + ": </font>" + content;
                            textView.setText(Html.fromHtml(s));
                        }
                    }

                    // With one answer, the second and third lines are hidden.
                    textView2.setVisibility(View.GONE);
                    textView3.setVisibility(View.GONE);
                    break;

                case 2:
                    // Answers 0 and 1 fill textView and textView2, and each line picks its author
                    // by the same overwrite order as in case 1.
                    String content2 = list.get(0).getAnswerContent();
                    String content3 = list.get(1).getAnswerContent();

                    if (list.get(0).getUser() != null) {
                        if (list.get(0).getUser().getName() != null) {
                            String s = "<font color='#333333'>" + list.get(0).getUser().getName() + ": </font>" + content2;
                            textView.setText(Html.fromHtml(s));
                        }
                        if (list.get(0).getUser().getNickName() != null) {
                            String s = "<font color='#333333'>" + list.get(0).getUser().getNickName() + ": </font>" + content2;
                            textView.setText(Html.fromHtml(s));
                        }
                    }

                    if (list.get(1).getUser() != null) {
                        if (list.get(1).getUser().getName() != null) {
                            String s = "<font color='#333333'>" + list.get(1).getUser().getName() + ": </font>" + content3;
                            textView2.setText(Html.fromHtml(s));
                        }
                        if (list.get(1).getUser().getNickName() != null) {
                            String s = "<font color='#333333'>" + list.get(1).getUser().getNickName() + ": </font>" + content3;
                            textView2.setText(Html.fromHtml(s));
                        }
                    }

                    if (list.get(0).getBrokerVo() != null) {
                        if (list.get(0).getBrokerVo().getNickname() != null) {
                            String s = "<font color='#333333'>" + list.get(0).getBrokerVo().getNickname() + ": </font>" + content2;
                            textView.setText(Html.fromHtml(s));
                        }
                        if (list.get(0).getBrokerVo().getRealname() != null) {
                            String s = "<font color='#333333'>" + list.get(0).getBrokerVo().getRealname() + ": </font>" + content2;
                            textView.setText(Html.fromHtml(s));
                        }
                    }

                    if (list.get(1).getBrokerVo() != null) {
                        if (list.get(1).getBrokerVo().getNickname() != null) {
                            String s = "<font color='#333333'>" + list.get(1).getBrokerVo().getNickname() + ": </font>" + content3;
                            textView2.setText(Html.fromHtml(s));
                        }
                        if (list.get(1).getBrokerVo().getRealname() != null) {
                            String s = "<font color='#333333'>" + list.get(1).getBrokerVo().getRealname() + ": </font>" + content3;
                            textView2.setText(Html.fromHtml(s));
                        }
                    }

                    // With two answers, only the third line is hidden.
                    textView3.setVisibility(View.GONE);
                    break;

                case 3:
                    // With three or more answers, the first three fill all three lines, which stay
                    // visible from the reset above.
                    String content4 = list.get(0).getAnswerContent();
                    String content5 = list.get(1).getAnswerContent();
                    String content6 = list.get(2).getAnswerContent();

                    if (list.get(0).getUser() != null) {
                        if (list.get(0).getUser().getName() != null) {
                            String s = "<font color='#333333'>" + list.get(0).getUser().getName() + ": </font>" + content4;
                            textView.setText(Html.fromHtml(s));
                        }
                        if (list.get(0).getUser().getNickName() != null) {
                            String s = "<font color='#333333'>" + list.get(0).getUser().getNickName() + ": </font>" + content4;
                            textView.setText(Html.fromHtml(s));
                        }
                    }

                    if (list.get(1).getUser() != null) {
                        if (list.get(1).getUser().getName() != null) {
                            String s = "<font color='#333333'>" + list.get(1).getUser().getName() + ": </font>" + content5;
                            textView2.setText(Html.fromHtml(s));
                        }
                        if (list.get(1).getUser().getNickName() != null) {
                            String s = "<font color='#333333'>" + list.get(1).getUser().getNickName() + ": </font>" + content5;
                            textView2.setText(Html.fromHtml(s));
                        }
                    }

                    if (list.get(2).getUser() != null) {
                        if (list.get(2).getUser().getName() != null) {
                            String s = "<font color='#333333'>" + list.get(2).getUser().getName() + ": </font>" + content6;
                            textView3.setText(Html.fromHtml(s));
                        }
                        if (list.get(2).getUser().getNickName() != null) {
                            String s = "<font color='#333333'>" + list.get(2).getUser().getNickName() + ": </font>" + content6;
                            textView3.setText(Html.fromHtml(s));
                        }
                    }

                    if (list.get(0).getBrokerVo() != null) {
                        if (list.get(0).getBrokerVo().getNickname() != null) {
                            String s = "<font color='#333333'>" + list.get(0).getBrokerVo().getNickname() + ": </font>" + content4;
                            textView.setText(Html.fromHtml(s));
                        }
                        if (list.get(0).getBrokerVo().getRealname() != null) {
                            String s = "<font color='#333333'>" + list.get(0).getBrokerVo().getRealname() + ": </font>" + content4;
                            textView.setText(Html.fromHtml(s));
                        }
                    }

                    if (list.get(1).getBrokerVo() != null) {
                        if (list.get(1).getBrokerVo().getNickname() != null) {
                            String s = "<font color='#333333'>" + list.get(1).getBrokerVo().getNickname() + ": </font>" + content5;
                            textView2.setText(Html.fromHtml(s));
                        }
                        if (list.get(1).getBrokerVo().getRealname() != null) {
                            String s = "<font color='#333333'>" + list.get(1).getBrokerVo().getRealname() + ": </font>" + content5;
                            textView2.setText(Html.fromHtml(s));
                        }
                    }

                    if (list.get(2).getBrokerVo() != null) {
                        if (list.get(2).getBrokerVo().getNickname() != null) {
                            String s = "<font color='#333333'>" + list.get(2).getBrokerVo().getNickname() + ": </font>" + content6;
                            textView3.setText(Html.fromHtml(s));
                        }
                        if (list.get(2).getBrokerVo().getRealname() != null) {
                            String s = "<font color='#333333'>" + list.get(2).getBrokerVo().getRealname() + ": </font>" + content6;
                            textView3.setText(Html.fromHtml(s));
                        }
                    }

                    break;
                // Reached only for an empty list, because previewCount is never negative or above
                // 3.
                default:
                    textView.setVisibility(View.GONE);
                    textView2.setVisibility(View.GONE);
                    textView3.setVisibility(View.GONE);
                    break;
            }
        } else {
            textView.setVisibility(View.GONE);
            textView2.setVisibility(View.GONE);
            textView3.setVisibility(View.GONE);
        }

        // The delete request is asynchronous. The loading dialog shown first is dismissed in both
        // callbacks, so it closes on any reply or failure.
        unFollow.setOnClickListener(v -> {
            activity.showLoadingDialog("取消关注中");
            appService.deleteUserQuestion(item.getUserQuestionId()).enqueue(new Callback<Result<String>>() {
                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    activity.dismissLoadingDialog();
                    // A non-2xx HTTP reply only closes the dialog: the row stays and no toast is
                    // shown.
                    if (response.isSuccessful()) {
                        Result<String> result = response.body();
                        if (result.isSuccess()) {
                            // The row is removed only after the server reports success, found by
                            // its item, as the holder may show another item by then.
                            remove(getData().indexOf(item));
                        } else {
                            // The server answered but its Result did not report success, so the
                            // row is kept and the user can retry.
                            activity.showToast(R.string.common_network_error_and_retry_after);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    // On a network failure the dialog closes and the row stays, with no message.
                    activity.dismissLoadingDialog();
                }
            });
            // This runs right after enqueue, before any reply arrives, so the count still includes
            // the row being deleted. With 5 rows showing, paging ends with its footer hidden even
            // if the delete later fails.
            if (getItemCount() < 6) {
                loadMoreEnd(true);
            }
        });

        // Tapping anywhere else on the row opens DiscoveryAskQuestionActivity with the question's
        // id under "question_id". The un-follow button handles its own taps.
        helper.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DiscoveryAskQuestionActivity.class);
            intent.putExtra("question_id", item.getQuestionId());
            mContext.startActivity(intent);
        });

    }
}
