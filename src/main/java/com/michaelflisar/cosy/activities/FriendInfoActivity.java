/*
 * Shows one friend, chosen by the id in the launch extras. It displays the friend's image and
 * name, and lets the user rename the friend, delete the friend, or open the friend in the
 * network's app. Opening sets friendOpened, and onResume turns that into an image download
 * request. An ImportFriendImageEvent then reloads the image. The flags changed, imageUpdated and
 * friendOpened are kept across recreation through the @State saver. finish reads changed and
 * imageUpdated to decide whether to post one FriendChangedEvent for the whole visit.
 */
package com.michaelflisar.cosy.activities;

import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evernote.android.state.State;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.LoadedFriend;
import com.michaelflisar.cosy.databinding.ActivityFriendInfoBinding;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.events.FriendChangedEvent;
import com.michaelflisar.cosy.events.ImportFriendImageEvent;
import com.michaelflisar.cosy.events.UpdateCountsEvents;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.glide.GlideUtil;
import com.michaelflisar.cosy.implementations.NetworkManager;
import com.michaelflisar.cosy.networks.IImageDownloader;
import com.michaelflisar.cosy.rx.RxManager;
import com.michaelflisar.dialogs.events.BaseDialogEvent;
import com.michaelflisar.dialogs.events.DialogInputEvent;
import com.michaelflisar.dialogs.fragments.DialogInput;
import com.michaelflisar.dialogs.fragments.DialogProgress;
import com.michaelflisar.dialogs.interfaces.DialogFragmentCallback;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.rxbus2.RxBus;
import com.michaelflisar.rxbus2.RxBusBuilder;
import com.michaelflisar.rxbus2.rx.RxBusMode;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsMenuInflaterUtil;

public class FriendInfoActivity extends BaseActivity<ActivityFriendInfoBinding> implements DialogFragmentCallback
{
    /**
     * Filled from the "id" extra by FriendInfoActivityBundleBuilder.injectArguments, and it is the
     * only value used to pick the friend out of the friends stream.
     */
    long friendId;
    /**
     * Not part of the saved state; it is fetched again each time inflateBinding runs.
     */
    private LoadedFriend friend;
    /**
     * Set after a rename, and reset by delete so that finish does not post a second, non-delete
     * change event.
     */
    @State
    boolean changed = false;
    /**
     * Set in onResume once a download has been requested after returning from the network app.
     */
    @State
    boolean imageUpdated = false;

    /**
     * Set when the friend is opened in the network app, then checked and cleared on the next
     * onResume.
     */
    @State
    boolean friendOpened = false;

    /**
     * Runs on the main thread through the subscription made in inflateBinding, and redraws the
     * image from the current friend.
     */
    private void onImportFriendImageEvent(ImportFriendImageEvent event)
    {
        DialogProgress.Companion.dismissCurrent();
        updateImage();
    }

    private boolean matchesFriend(LoadedFriend f)
    {
        return f.getId() == friendId;
    }

    /**
     * With an image, it clears the old drawable and lets Glide load the new one, and the listener
     * hides the spinner on failure and on success alike. Without an image, it shows the
     * placeholder text and hides the spinner.
     */
    private void updateImage()
    {
        if (friend.hasImage())
        {
            binding.tvNoImage.setVisibility(View.GONE);
            binding.ivImage.setImageDrawable(null);
            GlideUtil.loadFriendWithOptions(friend.getFriend(), binding.ivImage, false, true, false, new RequestListener()
            {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource)
                {
                    L2.d(e);
                    binding.pbLoading.setVisibility(View.GONE);
                    // Returning false leaves the request unconsumed, so Glide still applies its
                    // normal handling to the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource)
                {
                    binding.pbLoading.setVisibility(View.GONE);
                    return false;
                }
            });
        }
        else
        {
            binding.ivImage.setImageDrawable(null); // remove old image first
            binding.tvNoImage.setVisibility(View.VISIBLE);
            binding.pbLoading.setVisibility(View.GONE);
        }
    }

    private void updateNameText()
    {
        binding.tvName.setText(friend.getName());
    }

    @Override
    public void finish()
    {
        // Posts at most one event, with the flag false, whether one change or both happened.
        if (changed || imageUpdated)
            RxBus.get().post(new FriendChangedEvent(friend, false));
        super.finish();
    }

    @Override
    protected ActivityFriendInfoBinding inflateBinding(Bundle savedInstanceState)
    {
        // Must run before the friend lookup below, since that lookup uses friendId; it throws if
        // the extras lack "id".
        FriendInfoActivityBundleBuilder.injectArguments(getIntent().getExtras(), this);

        binding = ActivityFriendInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name_in_app);
        getSupportActionBar().setSubtitle(R.string.details);

        // The subscription is bound to this activity's lifecycle, and events arrive on the main
        // thread.
        RxBusBuilder.create(ImportFriendImageEvent.class)
                .withMode(RxBusMode.Main)
                .withQueue(this)
                .bindTo(this)
                .subscribe(event -> onImportFriendImageEvent(event));

        // blockingFirst blocks the calling thread until a friend with a matching id is emitted; if
        // the stream ends with no match, RxJava throws NoSuchElementException.
        friend = RxManager.getInstance().getFriends()
                .filter(f -> matchesFriend(f)).blockingFirst();
        updateImage();
        updateNameText();

        // Replaces the title set earlier, while the "details" subtitle stays.
        getSupportActionBar().setTitle(R.string.friend);

        return binding;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        IconicsMenuInflaterUtil.inflate(getMenuInflater(), this, R.menu.menu_friend, menu);

        MenuItem miLink = menu.findItem(R.id.menu_open_in_app);
        miLink.setTitle(getString(R.string.open_in, getString(R.string.network)));
        // If the network setup gives an icon, it is put on the item's IconicsDrawable; otherwise
        // the item is hidden.
        if (NetworkManager.INSTANCE.getSetup().getIcon() != null)
            ((IconicsDrawable) miLink.getIcon()).icon(NetworkManager.INSTANCE.getSetup().getIcon());
        else
            miLink.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // super is always called first, and its result is returned whichever case runs.
        boolean result = super.onOptionsItemSelected(item);
        switch (item.getItemId())
        {
            case R.id.menu_delete:
            {
                // The order of steps is: delete the row, drop the friend from the in-memory
                // stream, post the delete event, then post the counts event. For example, deleted
                // = 1 gives a first counts flag of true, and 0 gives false.
                changed = false;
                int deleted = DBManager.deleteFriend(friend);
                RxManager.getInstance().removeFriend(friend);
                RxBus.get().post(new FriendChangedEvent(friend, true));
                RxBus.get().post(new UpdateCountsEvents(deleted > 0, true));
                finish();
                break;
            }
            case R.id.menu_edit:
                // The dialog id R.id.menu_edit is what onDialogEvent matches to apply the new
                // name.
                DialogInput.Companion.create(this, R.id.menu_edit, R.string.edit, R.string.name, InputType.TYPE_CLASS_TEXT, friend.getName())
                        .show(this);
                break;
            case R.id.menu_open_in_app:
                NetworkManager.INSTANCE.getFriendsManager().openFriend(friend);
                friendOpened = true;
                break;
        }
        return result;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // coming back after the friend was opened in the network's app => refresh the image
        if (friendOpened)
        {
            IImageDownloader downloader = NetworkManager.INSTANCE.getImageDownloader();
            // When no downloader exists, nothing is downloaded, but imageUpdated is still set to
            // true.
            if (downloader != null)
                downloader.downloadImage(this, friend, false);
            friendOpened = false;
            imageUpdated = true;
        }
    }

    @Override
    public void onDialogEvent(BaseDialogEvent event)
    {
        if (event instanceof DialogInputEvent)
        {
            DialogInputEvent e = (DialogInputEvent) event;
            switch (e.getDialogId())
            {
                case R.id.menu_edit:
                {
                    // The new name is persisted at once, so changed only controls the event that
                    // finish posts.
                    friend.getFriend().setName(e.getInput());
                    MainApp.getDatabase().persist(friend.getFriend());
                    updateNameText();
                    changed = true;
                    break;
                }
            }
        }
    }
}
