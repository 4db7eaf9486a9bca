/*
 * Holds the child views of one top-three ranking row (medal icon, label, list image, change text
 * and coloured line), so a recycled row skips repeated findViewById calls; adapter links back to
 * the owning adapter.
 */
package kr.cysavik.photoping.android.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

class RankingTop3ViewHolder {

    final IdolGroupRankAdapter adapter;

    ImageView rankingImageView;

    TextView rankingPositionChangeTextView;

    View rankingLineView;

    TextView rankingGroupTextView;

    OptimalResolutionImageView rankingGroupOptimalResolutionImageView;

    RankingTop3ViewHolder(IdolGroupRankAdapter adapter) {
        this.adapter = adapter;
    }

}
