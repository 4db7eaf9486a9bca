/*
 * Subclass that binds the header's views and click handlers. The constructor registers this object
 * with its own OnViewChangedNotifier and fills centralRepository. onFinishInflate inflates the
 * layout once and notifies, which leads to onViewChanged. There the view fields are looked up, one
 * listener per entry id sends clicks through onEntryClick to the parent's handlers, and the
 * parent's init runs last. Create the view with build(context), which runs onFinishInflate; the
 * constructor alone leaves the view fields unbound.
 */
package kr.cysavik.photoping.android.module.category;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/** View.findViewById is final from API 26, so a small HasViews over this view goes to the notifier. */
public final class CategoryHeaderRelativeLayout_
    extends CategoryHeaderRelativeLayout
    implements OnViewChangedListener
{

    /**
     * Guards the inflate, so a second onFinishInflate call doesn't add the layout's children
     * again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryHeaderRelativeLayout_(Context context) {
        super(context);
        init_();
    }

    /**
     * Constructs and inflates in one step, since a view created in code never gets onFinishInflate
     * from the framework.
     */
    public static CategoryHeaderRelativeLayout build(Context context) {
        CategoryHeaderRelativeLayout_ instance = new CategoryHeaderRelativeLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_category_header, this);
            onViewChangedNotifier_.notifyViewChanged(new HasViews() {

                public View findViewById(int id) {
                    return CategoryHeaderRelativeLayout_.this.findViewById(id);
                }

            });
        }
        // The superclass method runs on every call, whether or not the layout was just inflated.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the current one so the registration on the next line goes to
        // it, then restores the previous notifier so other objects being built are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The repository is set before any view is bound, so init can read the login state.
        centralRepository = CentralRepository_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned by id from the inflated layout; an id the layout lacks leaves its
        // field null.
        categoryHeaderPhotoImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.categoryHeaderPhotoImageView));
        categoryHeaderNicknameTextView = ((TextView) hasViews.findViewById(R.id.categoryHeaderNicknameTextView));
        categoryHeaderLevelTextView = ((TextView) hasViews.findViewById(R.id.categoryHeaderLevelTextView));
        categoryHeaderLoginTextView = ((TextView) hasViews.findViewById(R.id.categoryHeaderLoginTextView));
        categoryHeaderVoteNewImageView = ((ImageView) hasViews.findViewById(R.id.categoryHeaderVoteNewImageView));
        categoryHeaderHowdyNewImageView = ((ImageView) hasViews.findViewById(R.id.categoryHeaderHowdyNewImageView));
        // The six clickable entries; any entry absent from the layout is skipped by the null check
        // below.
        int[] ids = new int[] {R.id.categoryHeaderLoginTextView, R.id.categoryHeaderProfileLayout, R.id.categoryHeaderMessageLayout,
            R.id.categoryHeaderSettingLayout, R.id.categoryHeaderVoteLayout, R.id.categoryHeaderHowdyLayout};
        for (final int id: ids) {
            View view = hasViews.findViewById(id);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // id is final in each loop pass, so every listener keeps its own entry id.
                        onEntryClick(id);
                    }

                }
                );
            }
        }
        // init runs after binding, so updateUserInfo finds the views already set.
        init();
    }

    /**
     * Maps a clicked id to its handler; an id not listed here does nothing.
     */
    private void onEntryClick(int id) {
        if (id == R.id.categoryHeaderLoginTextView) {
            categoryHeaderLoginTextView();
        } else if (id == R.id.categoryHeaderProfileLayout) {
            categoryHeaderProfileLayout();
        } else if (id == R.id.categoryHeaderMessageLayout) {
            categoryHeaderMessageLayout();
        } else if (id == R.id.categoryHeaderSettingLayout) {
            categoryHeaderSettingLayout();
        } else if (id == R.id.categoryHeaderVoteLayout) {
            categoryHeaderVoteLayout();
        } else if (id == R.id.categoryHeaderHowdyLayout) {
            categoryHeaderHowdyLayout();
        }
    }

}
