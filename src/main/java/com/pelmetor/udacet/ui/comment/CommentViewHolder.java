/*
 * Holds the views of one comment row and fills them from a Comment: author avatar, name, school
 * and star icon, floor number, relative time, linkified body, first photo and like count. Each
 * view gets a listener carrying the comment or user id. Taps are forwarded to the owning
 * CommentFragment, which opens a profile or an image, likes the comment or makes it the reply
 * target.
 */
package com.pelmetor.udacet.ui.comment;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.community.Comment;
import com.pelmetor.udacet.community.Photo;
import com.pelmetor.udacet.community.UserInfo;
import com.pelmetor.udacet.util.AppUtils;

public class CommentViewHolder {
    ImageView avatar;
    ImageView thumb;
    TextView nameLabel;
    TextView timeLabel;
    TextView levelLabel;
    TextView contentLabel;
    TextView floorLabel;
    TextView likeCount;
    View container;
    /**
     * Gives access to the app context, the shared display options and rating labels, and the
     * fragment's actions.
     */
    final CommentFragment owner;

    protected CommentViewHolder(CommentFragment owner) {
        this.owner = owner;
    }

    void bindViews(View view) {
        avatar = (ImageView) view.findViewById(R.id.image_profile1);
        thumb = (ImageView) view.findViewById(R.id.image_pic);
        nameLabel = (TextView) view.findViewById(R.id.text_name);
        timeLabel = (TextView) view.findViewById(R.id.text_grade);
        levelLabel = (TextView) view.findViewById(R.id.text_level);
        contentLabel = (TextView) view.findViewById(R.id.text_content);

        if (contentLabel.getMovementMethod() == null) {
            contentLabel.setMovementMethod(LinkMovementMethod.getInstance());
        }

        floorLabel = (TextView) view.findViewById(R.id.text_time_or_grade);
        likeCount = (TextView) view.findViewById(R.id.like_btn);

        container = view.findViewById(R.id.reply_card);
        // The tag is how the adapter finds this holder again on a recycled view; subclasses call
        // this after binding their own views.
        view.setTag(this);
    }

    /**
     * Every view is set on each call, including clearing the icon, school text and thumbnail,
     * because otherwise a recycled row would still show the previous comment.
     */
    void bindData(Comment comment, int position) {
        UserInfo author = comment.getAuthor();
        int userId = author.getId();
        owner.getAppContext().getImageLoader().displayImage(author.getAvatar(), avatar, owner.displayOptions);
        avatar.setOnClickListener(new AvatarClickListener(this, userId));
        nameLabel.setText(author.getUsername());

        if (author.getGender() == 1) {
            levelLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_redstar, 0, 0, 0);
        } else if (author.getGender() == 2) {
            levelLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bluestar, 0, 0, 0);
        } else {
            levelLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (author.getSchool() != null  && !TextUtils.isEmpty(author.getSchool().getName())) {
            levelLabel.setText(author.getSchool().getName());
        } else {
            levelLabel.setText("");
        }

        // timeLabel receives the floor text (seq id plus a fixed suffix), and floorLabel receives
        // the relative time.
        String floor = comment.getSeqId() + "楼";
        timeLabel.setText(floor);
        String timeText = AppUtils.formatRelativeTime(comment.getCreateTime(), owner.ratingLabels);
        floorLabel.setText(timeText);
        contentLabel.setText(AppUtils.linkifyToWebSpans(comment.getBody()));

        Photo image = (Photo) AppUtils.firstOrNull(comment.getPhotos());

        if (image == null) {
            thumb.setVisibility(View.GONE);
        } else {
            String thumbUrl = image.getUrl();
            thumb.setVisibility(View.VISIBLE);
            owner.getAppContext().getImageLoader().displayImage(thumbUrl, thumb);
            thumb.setOnClickListener(new ThumbClickListener(this, image));
        }

        likeCount.setText("" + comment.getVoteCount());

        // An already liked comment shows as selected and disabled, so the row can't send another
        // like.
        if (comment.isLiked()) {
            likeCount.setSelected(true);
            likeCount.setEnabled(false);
        } else {
            likeCount.setSelected(false);
            likeCount.setEnabled(true);
        }

        likeCount.setOnClickListener(new LikeClickListener(this, comment));
        container.setOnClickListener(new ReplyClickListener(this, comment));
    }
}
