/*
 * Shows one phone contact: its image, name, numbers, account types and, when history is enabled in
 * the prefs, earlier images kept for it. The contact id comes from the intent extras. The contact
 * is picked synchronously out of the app's phone-contacts stream. Tapping the image opens an image
 * dialog; tapping a history item opens a reuse dialog. The reuse dialog's answer starts a
 * UseHistoryImageJob behind a progress dialog. The job's result event comes back over RxBus,
 * queued until this activity is resumed, and refreshes the image, the history, and other listeners
 * through a ContactChangedEvent.
 */
package com.michaelflisar.cosy.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.classes.LoadedPhoneContactsData;
import com.michaelflisar.cosy.classes.PhoneAccountType;
import com.michaelflisar.cosy.classes.PhoneNumber;
import com.michaelflisar.cosy.databinding.ActivityContactInfoBinding;
import com.michaelflisar.cosy.events.ContactChangedEvent;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.fragments.DialogContactImage;
import com.michaelflisar.cosy.fragments.DialogReuseContactImage;
import com.michaelflisar.cosy.history.HistoryImageManager;
import com.michaelflisar.cosy.jobs.UseHistoryImageJob;
import com.michaelflisar.cosy.recyclerview.items.ItemHistoryImage;
import com.michaelflisar.cosy.recyclerview.items.ItemPhoneNumber;
import com.michaelflisar.cosy.recyclerview.items.ItemPhoneType;
import com.michaelflisar.cosy.rx.RxManager;
import com.michaelflisar.cosy.utils.ListUtils;
import com.michaelflisar.cosy.utils.SnackbarUtil;
import com.michaelflisar.dialogs.events.BaseDialogEvent;
import com.michaelflisar.dialogs.fragments.DialogProgress;
import com.michaelflisar.dialogs.interfaces.DialogFragmentCallback;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.rxbus2.RxBus;
import com.michaelflisar.rxbus2.RxBusBuilder;
import com.michaelflisar.rxbus2.rx.RxBusMode;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.iconics.utils.IconicsMenuInflaterUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoActivity extends BaseActivity<ActivityContactInfoBinding> implements OnClickListener, DialogFragmentCallback
{
    /**
     * Set once in inflateBinding and read by every later handler, which assume it is not null.
     */
    private LoadedPhoneContact contact = null;
    /**
     * Created lazily in loadHistoryImages on the first non-empty history list, and reused after
     * that. onDialogEvent assumes it exists, because reuse events only come from clicks on its
     * items.
     */
    private FastItemAdapter historyAdapter = null;

    /**
     * Database id of the contact to show. It is package-visible so that
     * ContactInfoActivityBundleBuilder can inject it.
     */
    long id;

    private boolean isCurrentContact(LoadedPhoneContact data)
    {
        // Compares the database contact's id, not LoadedPhoneContact.getId(), against the injected
        // id.
        return data.getDbContact().getId() == id;
    }

    @Override
    protected ActivityContactInfoBinding inflateBinding(Bundle savedInstanceState)
    {
        // Must run first, because the contact lookup below filters on id; without an "id" extra
        // this throws and the activity fails to start.
        ContactInfoActivityBundleBuilder.injectArguments(getIntent().getExtras(), this);

        binding = ActivityContactInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name_in_app);
        getSupportActionBar().setSubtitle(R.string.details);

        // 0) load contact
        contact = RxManager.getInstance().getPhoneContacts()
                .map(ContactInfoActivity::getContactsList)
                .toObservable()
                .flatMap(ContactInfoActivity::toObservable)
                .filter(this::isCurrentContact)
                .blockingFirst();

        // load picture
        loadContactImage(contact);

        // set name
        binding.tvName.setText(contact.getName());

        // 1) modify layout if it is "me"
        if (contact.isDummy())
        {
            getSupportActionBar().setTitle(R.string.my_profile);
            binding.llDetailInfos.setVisibility(View.GONE);
        }
        else
            getSupportActionBar().setTitle(R.string.contact);

        // 2) phone number items
        FastItemAdapter mNumberAdapter = new FastItemAdapter<>();
        // Numbers and account types are set once here and never refreshed; only the image and the
        // history reload after a job.
        mNumberAdapter.setNewList(ListUtils.convertList(contact.getNumbers(), ContactInfoActivity::toPhoneNumberItem));
        LinearLayoutManager mNumberLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.rvNumbers.setLayoutManager(mNumberLayoutManager);
        binding.rvNumbers.setAdapter(mNumberAdapter);

        // 3) type items
        FastItemAdapter mAccountTypesAdapter = new FastItemAdapter<>();
        mAccountTypesAdapter.setNewList(ListUtils.convertList(contact.getAccountTypes(), ContactInfoActivity::toPhoneTypeItem));
        LinearLayoutManager mAccountTypesLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.rvTypes.setLayoutManager(mAccountTypesLayoutManager);
        binding.rvTypes.setAdapter(mAccountTypesAdapter);

        // 4) history images
        binding.llHistoryImages.setVisibility(MainApp.getPrefs().enableHistory() ? View.VISIBLE : View.GONE);

        // set up click listeners for updating a contact's image
        binding.ivImage.setOnClickListener(ContactInfoActivity.this::onImageClicked);

        // load history images
        loadHistoryImages(contact);

        // listen for events related to history images
        RxBusBuilder.create(UseHistoryImageJob.UseHistoryImageEvent.class)
                .bindTo(this).withQueue(this).withMode(RxBusMode.Main)
                .subscribe(this::onHistoryImageEvent);

        return binding;
    }

    /**
     * Method references used by the lookup chain and ListUtils.convertList. Passing true to
     * getContacts has a meaning set by LoadedPhoneContactsData.
     */
    private static ArrayList<LoadedPhoneContact> getContactsList(LoadedPhoneContactsData data)
    {
        return data.getContacts(true);
    }

    private static ObservableSource<LoadedPhoneContact> toObservable(ArrayList<LoadedPhoneContact> list)
    {
        return Observable.fromIterable(list);
    }

    private static ItemPhoneNumber toPhoneNumberItem(PhoneNumber n)
    {
        return new ItemPhoneNumber(n);
    }

    private static ItemPhoneType toPhoneTypeItem(PhoneAccountType t)
    {
        return new ItemPhoneType(t);
    }

    private void loadContactImage(LoadedPhoneContact contact)
    {
        contact.loadImage(binding.ivImage, true);
    }

    private void loadHistoryImages(LoadedPhoneContact contact)
    {
        // load history images

        if (!MainApp.getPrefs().enableHistory())
            return;

        List<DocumentFile> files = HistoryImageManager.getHistoryImages(contact.getDbContact(), true);

        boolean empty = files.size() == 0;
        binding.tvEmptyHistory.setVisibility(empty ? View.VISIBLE : View.GONE);

        // An adapter already shown gets the empty list too, so no stale items stay.
        if (files.size() > 0 || historyAdapter != null)
        {
            if (historyAdapter == null)
            {
                historyAdapter = new FastItemAdapter<>();
                historyAdapter.withOnClickListener(this);
            }
            historyAdapter.setNewList(ListUtils.convertList(files, ContactInfoActivity::toHistoryImageItem));
            // A new horizontal layout manager is set on every reload that sets a list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            binding.rvHistoryImages.setLayoutManager(layoutManager);
            binding.rvHistoryImages.setAdapter(historyAdapter);
        }
    }

    private static ItemHistoryImage toHistoryImageItem(DocumentFile f)
    {
        return new ItemHistoryImage(f);
    }

    /**
     * On error only a snackbar is shown; on success the image reloads, history reloads if
     * requested, and a ContactChangedEvent is posted. DialogProgress.dismissCurrent() runs in both cases.
     */
    private void onHistoryImageEvent(UseHistoryImageJob.UseHistoryImageEvent event)
    {
        // A non-null message means the job failed, so the contact is not reloaded and no change
        // event is posted.
        if (event.message != null)
            SnackbarUtil.show(binding, event.message, Snackbar.LENGTH_LONG);
        else
        {
            // reload data
            loadContactImage(contact);
            if (event.addImageToHistory)
                loadHistoryImages(contact);

            // Tells other screens the contact's image changed.
            RxBus.get().post(new ContactChangedEvent(contact.getDbContact()));
        }
        DialogProgress.Companion.dismissCurrent();
    }

    private void onImageClicked(View v)
    {
        // Passes LoadedPhoneContact.getId(), which is not the database id used elsewhere in this
        // class.
        DialogContactImage.Companion.newInstance(contact.getId()).show(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        IconicsMenuInflaterUtil.inflate(getMenuInflater(), this, R.menu.menu_contact, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // This local int shadows the contact id field for the rest of this method.
        int id = item.getItemId();

        if (id == R.id.menu_open_in_app)
        {
            try
            {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // If no app can open the contact URI, the error is only logged. The item still
                // counts as handled.
                i.setData(contact.dbContact.getContactUri());
                startActivity(i);
            }
            catch (ActivityNotFoundException ex)
            {
                L2.e(ex);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDialogEvent(BaseDialogEvent bEvent)
    {
        if (bEvent instanceof DialogReuseContactImage.DialogReuseEvent)
        {
            DialogReuseContactImage.DialogReuseEvent event = (DialogReuseContactImage.DialogReuseEvent) bEvent;

            // The progress dialog stays open until onHistoryImageEvent handles the job's result
            // and dismisses it.
            DialogProgress.Companion.create(R.string.replacing_image_title, R.string.replacing_image, true).show(this);

            // The position comes from onClick(), which opened the reuse dialog for the clicked history
            // item, so it indexes historyAdapter.
            int pos = event.getPosition();
            ItemHistoryImage item = (ItemHistoryImage) historyAdapter.getItem(pos);
            DocumentFile file = item.getFile();
            // isReplace() selects how the job uses the chosen file. start(true) is called with the
            // contact's database record, not the loaded wrapper.
            new UseHistoryImageJob(contact.getDbContact(), file, event.isReplace()).start(true);
        }
    }

    @Override
    public boolean onClick(View v, IAdapter adapter, IItem item, int position)
    {
        // The adapter position is carried in the dialog, so onDialogEvent can look the item up
        // again; returning true consumes the click.
        DialogReuseContactImage.Companion.newInstance(contact.getDbContact(), position).show(this);
        return true;
    }
}
