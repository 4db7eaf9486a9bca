/*
 * Handles a pick from the profile photo dialog by item index. Index 0 switches to the default
 * image, 1 and 2 call doTakePhotoFromCamera and doTakePhotoFromAlbum on the activity, and 3
 * dismisses the dialog.
 */
package kr.cysavik.photoping.android.module.profile;

import android.content.DialogInterface;

import kr.cysavik.photoping.android.R;

class ProfileEditActivity$PhotoChoiceListener
  implements DialogInterface.OnClickListener
{
    final ProfileEditActivity activity;

    ProfileEditActivity$PhotoChoiceListener(ProfileEditActivity activity_) {
        activity= activity_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // The flag records the default choice, and the image view shows default_profile at
                // once.
                activity.useDefaultProfileImage = true;
                activity.profileEditProfileImageView.setImageResource(R.drawable.default_profile);
                break;
            case 1:
                activity.doTakePhotoFromCamera();
                break;
            case 2:
                activity.doTakePhotoFromAlbum();
                break;
            case 3:
                // Only this case dismisses explicitly. Any other index matches no case and does
                // nothing.
                dialog.dismiss();
        }
    }

}
