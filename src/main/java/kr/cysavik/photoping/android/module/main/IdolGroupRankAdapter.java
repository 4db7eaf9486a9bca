/*
 * Supplies the rows of the idol group ranking list from a list of IdolGroupRank items, and looks
 * up each item's IdolGroup in the central repository by group id. The first three positions use a
 * top-three layout with a medal icon, a coloured label, a coloured line and the group's list
 * image. Every later position uses a compact layout with a rank number or "New" and a small logo.
 * Both layouts cache their child views in a view holder stored as the row's tag, and both use one
 * shared routine to render the rank movement. The footer view belongs to MainFragment and is only
 * lent to the adapter.
 */
package kr.cysavik.photoping.android.module.main;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.IdolGroupRank;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

/**
 * The row layout depends only on position, not on the data, so reordering the list changes which
 * groups get the top-three styling.
 */
class IdolGroupRankAdapter extends GenericBaseAdapter<IdolGroupRank> {

    /**
     * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
     * 1.
     */
    private static final int RANKING_TOP3_TYPE = 0;
    private static final int RANKING_OTHER_TYPE = 1;

    /**
     * Supplies the resources for dimensions and colours, and owns the footer view that
     * getFooterView returns.
     */
    final MainFragment fragment;

    public IdolGroupRankAdapter(MainFragment fragment, LayoutInflater inflater, List<IdolGroupRank> list) {
        super(inflater, list);
        this.fragment = fragment;
    }

    @Override
    public int getViewTypeCount() {
        // With two layouts, a recycled convertView handed back for a position should match that
        // position's type, which keeps the view-holder casts below valid.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0 || position == 1 || position == 2) ? RANKING_TOP3_TYPE : RANKING_OTHER_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View result;
        switch (type) {
            case RANKING_OTHER_TYPE:
                result = getRankingOtherView(position, convertView, parent);
                break;
            case RANKING_TOP3_TYPE:
                result = getRankingTop3View(position, convertView, parent);
                break;
            // Only reached if getItemViewType starts returning another type; it falls back to the
            // compact row.
            default:
                result = getRankingOtherView(position, convertView, parent);
                break;
        }
        return result;
    }

    private View getRankingOtherView(int position, View convertView, ViewGroup parent) {
        RankingOtherViewHolder holder;
        // A fresh row is inflated and its children are looked up once; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            holder = new RankingOtherViewHolder(this);
            convertView = inflater.inflate(R.layout.view_ranking_other_list_element, parent, false);

            holder.rankingTextView = (TextView) convertView.findViewById(R.id.ranking_other_list_element_rank_textview);
            holder.rankingGroupTextView = (TextView) convertView.findViewById(R.id.ranking_list_element_group_textview);
            holder.rankingPositionChangeTextView = (TextView) convertView.findViewById(R.id.ranking_list_element_change_textview);

            holder.logoOptimalResolutionImageView = (OptimalResolutionImageView) convertView.findViewById(R.id.ranking_other_list_element_group_image);

            convertView.setTag(holder);
        } else {
            holder = (RankingOtherViewHolder) convertView.getTag();
        }

        IdolGroupRank idolGroupRank = getItem(position);
        // Rank items carry only a group id, so the name and images come from the repository's
        // group map.
        IdolGroup idolGroup = centralRepository.getIdolGroupMap().get(idolGroupRank.getGroupId());

        // Both branches set the text size because a recycled row may still carry the size from the
        // other branch; "New" uses its own dimension.
        if (idolGroupRank.isNewGroup()) {
            holder.rankingTextView.setText("New");
            holder.rankingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.getResources().getDimensionPixelSize(R.dimen.ranking_other_new_font));
        } else {
            holder.rankingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.getResources().getDimensionPixelSize(R.dimen.ranking_other_font));
            holder.rankingTextView.setText(idolGroupRank.getRank() + "");
        }

        // An empty name is written as "" so a recycled row doesn't keep the previous group's name.
        if (!TextUtils.isEmpty(idolGroup.getName())) {
            holder.rankingGroupTextView.setText(idolGroup.getName());
        } else {
            holder.rankingGroupTextView.setText("");
        }

        // The compact row shows the group's profile image, while the top-three row uses its list
        // image.
        holder.logoOptimalResolutionImageView.display(idolGroup.getProfileImage(), 60, 60);

        setRankingPositionChangeTextView(holder.rankingPositionChangeTextView, idolGroupRank);

        return convertView;
    }

    private View getRankingTop3View(int position, View convertView, ViewGroup parent) {
        RankingTop3ViewHolder holder;
        if (convertView == null) {
            holder = new RankingTop3ViewHolder(this);

            convertView = inflater.inflate(R.layout.view_ranking_top3_list_element, parent, false);

            holder.rankingImageView = (ImageView) convertView.findViewById(R.id.ranking_top3_list_element_rank_image);
            holder.rankingGroupTextView = (TextView) convertView.findViewById(R.id.ranking_list_element_group_textview);
            holder.rankingGroupOptimalResolutionImageView = (OptimalResolutionImageView) convertView.findViewById(R.id.ranking_top3_list_element_group_image);
            holder.rankingPositionChangeTextView = (TextView) convertView.findViewById(R.id.ranking_list_element_change_textview);
            holder.rankingLineView = convertView.findViewById(R.id.ranking_top3_list_element_line_view);

            convertView.setTag(holder);
        } else {
            holder = (RankingTop3ViewHolder) convertView.getTag();
        }

        IdolGroupRank idolGroupRank = getItem(position);
        IdolGroup idolGroup = centralRepository.getIdolGroupMap().get(idolGroupRank.getGroupId());

        // Starts at the first colour, which position 0 keeps; positions 1 and 2 replace it with
        // their own colours.
        int lineColor = fragment.getResources().getColor(R.color.ranking_top3_line_bg_color1);
        if (position == 0) {
            holder.rankingImageView.setImageResource(R.drawable.ranking_top3_icon_small_1st);
            holder.rankingGroupTextView.setBackgroundResource(R.drawable.ranking_top3_rowlabel_small_1st);
        } else if (position == 1) {
            holder.rankingImageView.setImageResource(R.drawable.ranking_top3_icon_small_2nd);
            holder.rankingGroupTextView.setBackgroundResource(R.drawable.ranking_top3_rowlabel_small_2nd);
            lineColor = fragment.getResources().getColor(R.color.ranking_top3_line_bg_color2);
        } else if (position == 2) {
            holder.rankingImageView.setImageResource(R.drawable.ranking_top3_icon_small_3rd);
            holder.rankingGroupTextView.setBackgroundResource(R.drawable.ranking_top3_rowlabel_small_3rd);
            lineColor = fragment.getResources().getColor(R.color.ranking_top3_line_bg_color3);
        }
        // Padding is reapplied after every label background change, because setting a background
        // drawable that has its own padding replaces the view's padding.
        holder.rankingGroupTextView.setPadding(fragment.getResources().getDimensionPixelSize(R.dimen.ranking_top3_top_group_label_padding_left), 0, fragment.getResources().getDimensionPixelSize(R.dimen.ranking_top3_top_group_label_padding_right), 0);

        String imageUrl = idolGroup.getListImage();
        holder.rankingGroupOptimalResolutionImageView.displayMatchDevice(imageUrl, 120);
        holder.rankingGroupTextView.setText(idolGroup.getName());
        holder.rankingLineView.setBackgroundColor(lineColor);

        setRankingPositionChangeTextView(holder.rankingPositionChangeTextView, idolGroupRank);

        return convertView;
    }

    /**
     * Renders getPositionChange() as a number with a left-side icon. Zero shows no number and the
     * equal icon, a negative value shows its absolute value with the up icon, and a positive value
     * shows the value with the down icon. For example, -3 becomes "3" with the up icon and 2
     * becomes "2" with the down icon. Every branch overwrites the text, so recycled rows don't
     * keep stale values.
     */
    private void setRankingPositionChangeTextView(TextView rankingPositionChangeTextView, IdolGroupRank idolGroupRank) {
        int positionChange = idolGroupRank.getPositionChange();
        if (positionChange == 0) {
            rankingPositionChangeTextView.setText("");
            rankingPositionChangeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ranking_top3_icon_updown_eq, 0, 0, 0);
        } else if (positionChange < 0) {
            rankingPositionChangeTextView.setText(Math.abs(positionChange) + "");
            rankingPositionChangeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ranking_top3_icon_updown_up, 0, 0, 0);
        } else if (positionChange > 0) {
            rankingPositionChangeTextView.setText(positionChange + "");
            rankingPositionChangeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ranking_top3_icon_updown_dn, 0, 0, 0);
        }
    }

    @Override
    protected View getFooterView() {
        // MainFragment.init creates and attaches the footer, so this returns null until init has
        // run.
        return fragment.mainFooterView;
    }
}
