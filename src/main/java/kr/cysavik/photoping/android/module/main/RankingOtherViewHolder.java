/*
 * Holds the child views of one compact ranking row, looked up once when the row is inflated and
 * reused when it is recycled; adapter links back to the owning IdolGroupRankAdapter.
 */
package kr.cysavik.photoping.android.module.main;

import android.widget.TextView;

import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

class RankingOtherViewHolder {

    final IdolGroupRankAdapter adapter;

    OptimalResolutionImageView logoOptimalResolutionImageView;

    TextView rankingTextView;

    TextView rankingGroupTextView;

    TextView rankingPositionChangeTextView;

    RankingOtherViewHolder(IdolGroupRankAdapter adapter) {
        this.adapter = adapter;
    }

}
