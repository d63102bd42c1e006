/*
 * A PageInfo page whose items are ConsultantReviewItemBean review rows.
 */
package com.obsavio.findroom.bean;

import com.obsavio.findroom.model.PageInfo;

public class CommentBean extends PageInfo<ConsultantReviewItemBean> {
}
