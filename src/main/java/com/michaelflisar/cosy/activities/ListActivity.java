/*
 * Shows one scrollable list of phone contacts, friends or similarity matches, chosen by the Type
 * intent argument, either as a full screen or, through ListActivityDialog, as a picker.
 * inflateBinding builds the items up front, or for Simils through an asynchronous pipeline, and
 * then merges the image, account, sync and text filters into one pipe-separated filterState string
 * that isFilteredOut parses for each item. Picks made in a dialog come back over RxBus as
 * ListItemSelected and are written through DBManager, while updateLinks keeps the in-memory
 * friends' linked ids in step. Spinner positions persist through @State fields and preferences.
 */
package com.michaelflisar.cosy.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evernote.android.state.State;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.ContactOperation;
import com.michaelflisar.cosy.classes.LoadedFriend;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.classes.LoadedPhoneContactsData;
import com.michaelflisar.cosy.classes.PhoneAccountType;
import com.michaelflisar.cosy.classes.Simil;
import com.michaelflisar.cosy.classes.SimpleSpinnerListener;
import com.michaelflisar.cosy.databinding.ActivityListBinding;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.db.tables.DBSimil;
import com.michaelflisar.cosy.enums.AppType;
import com.michaelflisar.cosy.enums.Sort;
import com.michaelflisar.cosy.events.ContactChangedEvent;
import com.michaelflisar.cosy.events.FriendChangedEvent;
import com.michaelflisar.cosy.events.ListItemSelected;
import com.michaelflisar.cosy.events.SimilProgressEvent;
import com.michaelflisar.cosy.events.UpdateCountsEvents;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.interfaces.IContact;
import com.michaelflisar.cosy.recyclerview.items.ItemContact;
import com.michaelflisar.cosy.recyclerview.items.ItemHeader;
import com.michaelflisar.cosy.recyclerview.items.ItemSimil;
import com.michaelflisar.cosy.recyclerview.items.ItemSimilContact;
import com.michaelflisar.cosy.recyclerview.items.ItemSimilHeader;
import com.michaelflisar.cosy.rx.RxManager;
import com.michaelflisar.cosy.rx.RxUtil;
import com.michaelflisar.cosy.simils.SimilUtils;
import com.michaelflisar.cosy.utils.ListUtils;
import com.michaelflisar.cosy.utils.LogObfuscator;
import com.michaelflisar.cosy.utils.PhoneContactUtil;
import com.michaelflisar.cosy.utils.SnackbarUtil;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.rxbus2.RxBus;
import com.michaelflisar.rxbus2.RxBusBuilder;
import com.michaelflisar.rxbus2.rx.RxBusMode;
import com.michaelflisar.rxbus2.rx.RxDisposableManager;
import com.michaelflisar.swissarmy.core.CoreExtensionsKt;
import com.michaelflisar.swissarmy.old.SearchUtil;
import com.michaelflisar.swissarmy.old.adapters.ShortStringAdapter;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.ISelectionListener;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.listeners.ItemFilterListener;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter.utils.ComparableItemListImpl;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsMenuInflaterUtil;

import hu.akarnokd.rxjava2.debug.validator.ProtocolNonConformanceException;
import hu.akarnokd.rxjava2.debug.validator.RxJavaProtocolValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Handles row clicks, the Simils save button, link clicks on contact rows and simil clicks. The
 * instanceof ListActivityDialog checks in these handlers switch between the picker and full-screen
 * behaviour.
 */
public class ListActivity extends BaseActivity<ActivityListBinding> implements View.OnClickListener, OnClickListener<IItem>, ItemContact.LinkClickListener, ItemSimil.SelectSimilClickListener {

    // -----------------
    // Intent Args
    // -----------------

    public enum Type {
        PhoneContacts,
        Friends,
        SimilFriend,
        Simils
    }

    /**
     * Intent-argument fields. type chooses the branch taken in every switch below.
     * selectedPosition and requestCode are carried back unchanged in the ListItemSelected event
     * the dialog posts, and contactId selects whose simils the SimilFriend list loads.
     */
    Type type;
    int requestCode;
    int selectedPosition = -1;
    String title;
    long contactId;

    // -----------------
    // Members
    // -----------------

    private final List<IItem> items = new ArrayList<>();

    private ItemAdapter<IItem> itemAdapter;
    private FastAdapter fastAdapter;

    /**
     * Backing list of itemAdapter. It starts with no comparator, so the first order is the one
     * Collections.sort gave items. Sort menu choices later swap its comparator.
     */
    private ComparableItemListImpl<IItem> sortableItems;

    /**
     * Read from preferences on every inflate. When set, the search text is split into words, and
     * each word must appear in the name.
     */
    private boolean filterByParts;

    /**
     * Kept from onCreateOptionsMenu so updateSortMenu can update the check marks. It is null until
     * the menu has been created.
     */
    private Menu menu;

    /**
     * The three filter indices and linksChanged survive recreation through the generated state
     * saver. For PhoneContacts and Friends, preferences override them on a fresh start.
     */
    @State
    int selectedAccountFilterIndex = 0;
    @State
    int selectedImageFilterIndex = 0;
    @State
    int selectedSyncFilterIndex = 0;
    @State
    boolean linksChanged = false;
    /**
     * Identifiers of the selected simil items, kept current by the selection listener. After
     * recreation, showSimils reselects the items whose identifier is still in this set.
     */
    @State
    HashSet<Long> mSelectedItems = new HashSet<>();

    /**
     * Number of ItemSimilHeader rows that showSimils added. It is subtracted from the adapter
     * counts so that headers are not counted as entries. It stays 0 for the other types.
     */
    private int headerCount = 0;

    // -----------------
    // Lifecycle
    // -----------------

    // hook for subclasses, called before the intent arguments are injected
    protected void onSetupViews() {
    }

    @Override
    protected ActivityListBinding inflateBinding(Bundle savedInstanceState) {
        // Runs the subclass hook before the intent extras are injected, so the fields read by the
        // switch on type below already hold the injected values.
        filterByParts = MainApp.getPrefs().filterByParts();

        onSetupViews();
        ListActivityBundleBuilder.injectArguments(getIntent().getExtras(), this);

        binding = ActivityListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog subclass reuses this whole setup. Only its titles, its close icon, its
        // registered bus events and its click behaviour differ.
        boolean isDialog = this instanceof ListActivityDialog;
        switch (type) {
            case PhoneContacts:
                if (isDialog) {
                    getSupportActionBar().setTitle(R.string.select_contact);
                    getSupportActionBar().setSubtitle(R.string.for_link);
                } else {
                    getSupportActionBar().setSubtitle(R.string.contacts);
                }
                break;

            case Friends:
                if (isDialog) {
                    getSupportActionBar().setTitle(R.string.select_friend);
                    getSupportActionBar().setSubtitle(R.string.for_link);
                } else {
                    getSupportActionBar().setSubtitle(R.string.friends);
                }
                break;

            case SimilFriend:
                getSupportActionBar().setTitle(R.string.select_friend);
                break;

            case Simils:
                getSupportActionBar().setTitle(R.string.setup_auto_sync);
                break;
        }

        if (isDialog) {
            getSupportActionBar().setHomeAsUpIndicator(new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_close).sizeDp(24).paddingDp(4).color(CoreExtensionsKt.resolveThemeColor(this, R.attr.colorControlNormal)));
        } else if (type != Type.Simils) {
            binding.btList.setVisibility(View.GONE);
        }

        registerBusEvents();

        // Blocks until the phone contact data is available. The same data feeds both the
        // PhoneContacts items and the account spinner entries further down.
        final LoadedPhoneContactsData cachedPhoneContactsData = RxManager.getInstance().getPhoneContacts().blockingGet();

        final LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.rvData.setLayoutManager(llm);

        this.sortableItems = new ComparableItemListImpl<>(null);
        itemAdapter = new ItemAdapter<>(sortableItems);
        // Each filter pass receives the filterState string as its constraint, and keepItem decides
        // per item.
        itemAdapter.getItemFilter().withFilterPredicate((item, constraint) -> keepItem(item, constraint));

        fastAdapter = FastAdapter.with(itemAdapter);
        fastAdapter.withOnClickListener(this);

        binding.rvData.setAdapter(fastAdapter);

        String restoredAccountName = null;
        // Preferences are read only on a fresh start. After recreation, the @State values are used
        // instead. restoredAccountName is stored as a name and matched against the spinner entries
        // below, because the position of an account can differ between runs.
        if (savedInstanceState == null) {
            switch (type) {
                case PhoneContacts:
                    selectedImageFilterIndex = MainApp.getPrefs().lastContactsImageFilterIndex();
                    selectedSyncFilterIndex = MainApp.getPrefs().lastContactsAutoSyncFilterIndex();
                    restoredAccountName = MainApp.getPrefs().lastContactsSourceFilterName();
                    break;
                case Friends:
                    selectedSyncFilterIndex = MainApp.getPrefs().lastFriendsAutoSyncFilterIndex();
                    break;
            }
        }

        switch (type) {
            case PhoneContacts:
                // ---
                // Setup Views
                // ---

                binding.tvEmpty.setText(R.string.no_contacts_found);
                binding.ivEmpty.setImageDrawable(new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_person).color(MainApp.getPrefs().darkTheme() ? Color.WHITE : Color.BLACK).sizeDp(36));

                // ---
                // Setup contacts data + items
                // ---

                List<LoadedPhoneContact> contacts = cachedPhoneContactsData.getContacts(false);
                items.addAll(ListUtils.convertList(contacts, contact -> createPhoneContactItem(isDialog, contact)));
                // Sorting puts the dummy "My Profile" contact first when it exists. The check
                // below then inserts a header at position 0, which moves the dummy to position 1,
                // and a second header at position 2 above the real contacts. Every item here is an
                // ItemContact, so the cast is valid before the headers are inserted.
                Collections.sort(items, sort.itemComparator());
                // prefix "My Profile"
                if (items.size() > 0 && ((ItemContact) items.get(0)).getContact().isDummy()) {
                    items.add(0, new ItemHeader(R.string.my_profile, true));
                    items.add(2, new ItemHeader(R.string.contacts, false));
                }
                break;

            case Friends:
                // ---
                // Setup Views
                // ---

                binding.tvEmpty.setText(R.string.no_friends_found);
                binding.ivEmpty.setImageDrawable(new IconicsDrawable(this).icon(AppType.detectFromPackage().getIcon()).color(MainApp.getPrefs().darkTheme() ? Color.WHITE : Color.BLACK).sizeDp(36));

                // ---
                // Setup contacts data + items
                // ---

                List<LoadedFriend> friends = RxManager.getInstance().getFriends().toList().blockingGet();
                items.addAll(ListUtils.convertList(friends, friend -> createFriendItem(isDialog, friend)));
                Collections.sort(items, sort.itemComparator());

                binding.toolbarView.ivFilterSource.setVisibility(View.GONE);
                binding.toolbarView.spAccountFilter.setVisibility(View.GONE);
                binding.toolbarView.imageFilterLabel.setVisibility(View.GONE);
                binding.toolbarView.spImageFilter.setVisibility(View.GONE);
                break;

            case SimilFriend:
                // ---
                // Setup Views
                // ---

                binding.tvEmpty.setText(R.string.no_contacts_found);
                binding.ivEmpty.setImageDrawable(new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_person).color(MainApp.getPrefs().darkTheme() ? Color.WHITE : Color.BLACK).sizeDp(36));

                // ---
                // Items
                // ---

                RxJavaProtocolValidator.setOnViolationHandler((e) -> logProtocolError((ProtocolNonConformanceException) e));
                RxJavaProtocolValidator.enable();

                List<Simil> friendSimils = RxManager.getInstance().getSimilsForContact(contactId).toList().toObservable().doOnNext(simils -> logSimilsNext(simils)).singleOrError().blockingGet();

                RxJavaProtocolValidator.disable();

                for (int i = 0; i < friendSimils.size(); i++) {
                    items.add(new ItemSimilContact(friendSimils.get(i).getSimil(), friendSimils.get(i).getFriend()));
                }

                binding.toolbarView.ivFilterAutoSync.setVisibility(View.GONE);
                binding.toolbarView.spSyncFilter.setVisibility(View.GONE);
                binding.toolbarView.ivFilterSource.setVisibility(View.GONE);
                binding.toolbarView.spAccountFilter.setVisibility(View.GONE);
                binding.toolbarView.imageFilterLabel.setVisibility(View.GONE);
                binding.toolbarView.spImageFilter.setVisibility(View.GONE);
                break;

            case Simils:
                // ---
                // Setup Views
                // ---

                fastAdapter
                        .withMultiSelect(true)
                        .withSelectable(true)
                        .withOnPreClickListener(new OnClickListener<IItem>() {
                            @Override
                            public boolean onClick(View v, IAdapter<IItem> adapter, IItem item, int position) {
                                // For a header, the section runs to the next non-ItemSimil row, or
                                // to the last position. If every row in the section is already
                                // selected, the whole section is deselected. Otherwise the whole
                                // section is selected. For example, with three rows of which two
                                // are selected, all three become selected.
                                if (item instanceof ItemSimilHeader) {
                                    // a) find the end of this header's section (next header or end of list)
                                    int i = position + 1;
                                    int size = fastAdapter.getItemCount();
                                    while (i <= size - 1 && (i == size - 1 || fastAdapter.getItem(i) instanceof ItemSimil)) {
                                        i++;
                                    }
                                    int end = i;

                                    boolean deselect = true;
                                    for (i = position + 1; i < end; i++) {
                                        deselect &= fastAdapter.getItem(i).isSelected();
                                    }

                                    // b) toggle all following until next header (or end)
                                    i = position + 1;
                                    while (i < end) {
                                        if (deselect) {
                                            fastAdapter.deselect(i);
                                        } else {
                                            fastAdapter.select(i);
                                        }
                                        i++;
                                    }

                                    // c) Update List
                                    updateSaveButton();

                                    return true;
                                }
                                // Any other row simply flips its own selection. Both branches
                                // return true, which marks the click as handled.
                                fastAdapter.toggleSelection(position);
                                return true;
                            }
                        })
                        .withSelectionListener(new ISelectionListener<IItem>() {
                            @Override
                            public void onSelectionChanged(IItem iItem, boolean selected) {
                                // Update Selected Items HashSet
                                if (selected) {
                                    // Selection is tracked by item identifier, so the set can be
                                    // saved and matched against newly loaded items after
                                    // recreation.
                                    mSelectedItems.add(iItem.getIdentifier());
                                } else {
                                    mSelectedItems.remove(iItem.getIdentifier());
                                }
                                updateSaveButton();
                            }
                        });

                binding.tvEmpty.setText(R.string.no_contacts_found);
                binding.ivEmpty.setImageDrawable(new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_person).color(MainApp.getPrefs().darkTheme() ? Color.WHITE : Color.BLACK).sizeDp(36));

                binding.toolbarView.ivFilterAutoSync.setVisibility(View.GONE);
                binding.toolbarView.spSyncFilter.setVisibility(View.GONE);
                binding.toolbarView.imageFilterLabel.setVisibility(View.GONE);
                binding.toolbarView.spImageFilter.setVisibility(View.GONE);
                binding.toolbarView.llSearch.setVisibility(View.GONE);
                break;
        }

        // Empty results skip set(). For Simils, items arrive later through showSimils, which calls
        // itemAdapter.add.
        if (items.size() > 0) {
            itemAdapter.set(items);
        }
        itemAdapter.getItemFilter().withItemFilterListener(new ItemFilterListener() {
            @Override
            public void itemsFiltered(CharSequence constraint, List results) {
                updateFilterText();
            }

            @Override
            public void onReset() {
                updateFilterText();
            }
        });

        // The search box drives only the text slot of filterState. Debouncing by 400 ms means a
        // full re-filter runs once typing pauses, not on every key press.
        RxDisposableManager.add(this, RxTextView.afterTextChangeEvents(binding.toolbarView.etSearch).debounce(400, TimeUnit.MILLISECONDS).compose(RxUtil.observableIoToMainTransformer()).subscribe(this::onSearchTextChanged));
        updateFilterText();

        // ---
        // Spinners
        // ---

        ArrayAdapter<ShortStringAdapter.ShortStringItem> adapterImages = new ShortStringAdapter(this, R.layout.support_simple_spinner_dropdown_item, new ArrayList<>());
        adapterImages.add(new ShortStringAdapter.ShortStringItem(getString(R.string.filter_all), getString(R.string.filter_all)));
        adapterImages.add(new ShortStringAdapter.ShortStringItem(getString(R.string.with), getString(R.string.filter_with_image)));
        adapterImages.add(new ShortStringAdapter.ShortStringItem(getString(R.string.without), getString(R.string.filter_without_image)));
        binding.toolbarView.spImageFilter.setAdapter(adapterImages);
        // Position 0 is already the default, so only a nonzero restored index needs setSelection.
        if (selectedImageFilterIndex != 0)
            binding.toolbarView.spImageFilter.setSelection(selectedImageFilterIndex);
        binding.toolbarView.spImageFilter.setOnItemSelectedListener(new SimpleSpinnerListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateFilter(null, position, null, null);
            }
        });

        // ---
        // account filter
        // ---

        // Create accounts data
        List<String> accounts = new ArrayList<>();
        if ((type == Type.PhoneContacts || type == Type.Simils) && cachedPhoneContactsData != null) {
            accounts.addAll(cachedPhoneContactsData.visibleAccounts);
        }

        // Entry 0 is "all", entry 1 is "with number", and entries from 2 on are account names.
        // isFilteredOut relies on this layout: its default case reads the name at the chosen index
        // back from this adapter.
        ArrayAdapter<String> adapterAccounts = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, new ArrayList<String>());
        adapterAccounts.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        adapterAccounts.add(MainApp.getInstance().getString(R.string.filter_all));
        adapterAccounts.add(MainApp.getInstance().getString(R.string.filter_contacts_with_number));
        adapterAccounts.addAll(accounts);

        binding.toolbarView.spAccountFilter.setAdapter(adapterAccounts);

        // Looks up the stored account name among the spinner entries. If the name is not found,
        // the index keeps its current value.
        if (restoredAccountName != null && restoredAccountName.length() > 0) {
            for (int i = 0; i < adapterAccounts.getCount(); i++) {
                if (restoredAccountName.equals(adapterAccounts.getItem(i))) {
                    selectedAccountFilterIndex = i;
                    break;
                }
            }
        }

        if (selectedAccountFilterIndex != 0)
            binding.toolbarView.spAccountFilter.setSelection(selectedAccountFilterIndex);
        binding.toolbarView.spAccountFilter.setOnItemSelectedListener(new SimpleSpinnerListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateFilter(null, null, position, null);
            }
        });

        // ---
        // sync filter
        // ---

        ArrayAdapter<ShortStringAdapter.ShortStringItem> adapterSync = new ShortStringAdapter(this, R.layout.support_simple_spinner_dropdown_item, new ArrayList<>());
        // Only PhoneContacts and Friends add the two extra sync choices. For the other types this
        // spinner holds just "all" and is hidden.
        adapterSync.add(new ShortStringAdapter.ShortStringItem(getString(R.string.filter_all),  getString(R.string.filter_all)));
        switch (type) {
            case PhoneContacts:
                adapterSync.add(new ShortStringAdapter.ShortStringItem(getString(R.string.filter_linked_short),  getString(R.string.filter_linked_long)));
                adapterSync.add(new ShortStringAdapter.ShortStringItem(getString(R.string.filter_not_linked_short), getString(R.string.filter_not_linked_long)));
                break;

            case Friends:
                adapterSync.add(new ShortStringAdapter.ShortStringItem(getString(R.string.filter_used_short),  getString(R.string.filter_used_long)));
                adapterSync.add(new ShortStringAdapter.ShortStringItem(getString(R.string.filter_unused_short), getString(R.string.filter_unused_long)));
                break;
        }
        binding.toolbarView.spSyncFilter.setAdapter(adapterSync);
        if (selectedSyncFilterIndex != 0)
            binding.toolbarView.spSyncFilter.setSelection(selectedSyncFilterIndex);
        binding.toolbarView.spSyncFilter.setOnItemSelectedListener(new SimpleSpinnerListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateFilter(null, null, null, position);
            }
        });

        // ---
        // start async calculation
        // ---

        if (type == Type.Simils) {

            // ---
            // progress feedback
            // ---

            binding.tvLoading.setText(getString(R.string.calc_similarities, 0, 0));

            // ---
            // calculate simils + create Items in progress
            // ---

            RxDisposableManager.add(
                    this,
                    RxManager.getInstance().getSimils()
                            .filter(simil -> isUnlinked(simil))
                            .map(simil -> createSimilItem(simil))
                            .sorted(SimilUtils.itemBySimilarity)
                            .compose(RxUtil.observableIoToMainTransformer())
                            .toList()
                            .subscribe(this::showSimils)
            );

        } else {
            binding.pbLoading.setVisibility(View.GONE);
            binding.tvLoading.setVisibility(View.GONE);
        }
        // In the Simils case the pipeline above keeps only unlinked simils, wraps them in items,
        // sorts them by similarity and hands the finished list to showSimils on the main thread.
        // pbLoading stays visible until then, so the empty views remain hidden while loading.
        updateEmptyViews();
        updateSaveButton();
        return binding;
    }

    @Override
    protected Object getTutorialTarget() {
        return type;
    }

    // -----------------
    // Utils
    // -----------------

    private boolean keepItem(IItem item, CharSequence constraint) {
        return !isFilteredOut(item, constraint.toString());
    }

    /**
     * Only the Simils list is selectable. Deselecting a row when it is filtered out keeps hidden
     * rows out of getSelectedItems, and so out of the save count and the links written on save.
     */
    private void deselectIfHidden(boolean filteredOut, IItem item) {
        if (type == Type.Simils && filteredOut) {
            item.withSetSelected(false);
        }
    }

    /**
     * Returns hide unchanged, after clearing the selection of an item about to be hidden. Callers
     * write `if (hideItemIf(cond, item)) return true` to stop at the first filter that fails.
     */
    private boolean hideItemIf(boolean hide, IItem item) {
        if (hide) {
            deselectIfHidden(hide, item);
            return true;
        }
        return false;
    }

    private boolean isFilteredOut(IItem item, String constraint) {

        // Headers are always kept. Any item class not listed here throws, so a new row type must
        // be added to this chain before it can be filtered.
        final IContact contact;
        if (item instanceof ItemContact) {
            contact = ((ItemContact) item).getContact();
        } else if (item instanceof ItemSimil) {
            contact = ((ItemSimil) item).getSimil().getContact();
        } else if (item instanceof ItemSimilContact) {
            contact = ((ItemSimilContact) item).getFriend();
        } else if (item instanceof ItemSimilHeader) {
            return false;
        } else if (item instanceof ItemHeader) {
            return false;
        } else {
            throw new RuntimeException(String.format("Class %s not handled!", item.getClass().getSimpleName()));
        }

        // Parses the constraint built by updateFilter. For "1|3|0|ann smith": image 1, account 3,
        // sync 0, text "ann smith". The text starts after the third '|', so it may itself contain
        // '|'. For "0|0|0|" the split drops the trailing empty part, but three entries remain and
        // the text is "".
        String[] separated = constraint.split("\\|");
        int thirdIndex = constraint.indexOf("|", constraint.indexOf("|", constraint.indexOf("|") + 1) + 1);
        int imageFilterIndex = Integer.parseInt(separated[0]);
        int accountFilterIndex = Integer.parseInt(separated[1]);
        int syncFilterIndex = Integer.parseInt(separated[2]);
        String filter = constraint.substring(thirdIndex + 1);

        // image filter
        switch (imageFilterIndex) {
            case 1:
                // with image
                if (hideItemIf(!contact.hasImage(), item)) return true;
                break;
            case 2:
                // without image
                if (hideItemIf(contact.hasImage(), item)) return true;
                break;
        }

        // account filter

        if (contact instanceof LoadedPhoneContact) {
            LoadedPhoneContact loadedPhoneContact = (LoadedPhoneContact) contact;
            // The dummy "My Profile" contact bypasses the account filter. Contacts that are not
            // LoadedPhoneContact, such as friends, skip it entirely.
            if (!loadedPhoneContact.isDummy()) {
                switch (accountFilterIndex) {
                    case 0:
                        break;

                    case 1:
                        // filter out all without phone number!
                        if (hideItemIf(loadedPhoneContact.getPhoneNumbers().size() == 0, item))
                            return true;
                        break;

                    default:
                        String currentAccountName = (String) binding.toolbarView.spAccountFilter.getAdapter().getItem(accountFilterIndex);
                        // Maps the contact's account types to their names and compares them with
                        // the name shown in the selected spinner entry.
                        List<String> accountNames = ListUtils.convertList(loadedPhoneContact.getAccountTypes(), t -> getAccountName(t));
                        boolean isAccount = accountNames.contains(currentAccountName);
                        if (hideItemIf(!isAccount, item))
                            return true;
                        break;

                }
            }
        }

        // sync filter
        if (contact instanceof LoadedPhoneContact) {

            LoadedPhoneContact phoneContact = (LoadedPhoneContact) contact;
            // Phone contacts count as linked when their database row has a linked friend id.
            // Friends count as used when they hold at least one linked contact id.
            switch (syncFilterIndex) {
                case 1:
                    // linked
                    if (hideItemIf(phoneContact.getDbContact().getFkLinkedFacebookContact() == null, item)) return true;
                    break;

                case 2:
                    // not linked
                    if (hideItemIf(phoneContact.getDbContact().getFkLinkedFacebookContact() != null, item)) return true;
                    break;
            }

        } else if (contact instanceof LoadedFriend) {
            LoadedFriend friend = (LoadedFriend) contact;
            switch (syncFilterIndex) {
                case 1:
                    // used
                    if (hideItemIf(friend.getIdCount() == 0, item)) return true;
                    break;

                case 2:
                    // unused
                    if (hideItemIf(friend.getIdCount() > 0, item)) return true;
                    break;
            }
        }

        // text filter

        if (filter == null || filter.length() == 0)
            return false;

        if (filterByParts) {
            boolean match = true;
            // The text is trimmed, runs of spaces are collapsed and it is lower-cased before
            // splitting. For example, "  Ann   Sm " gives ["ann", "sm"], which matches "Anna
            // Smith" because every part is contained in the name.
            String[] filterParts = filter.trim().replaceAll(" +", " ").toLowerCase().split(" ");
            for (String filterPart : filterParts) {
                match &= contact.getName().toLowerCase().contains(filterPart);
            }
            return hideItemIf(!match, item);
        } else {
            // Without part matching, the whole text must appear as one substring, ignoring case.
            boolean filteredOut = !contact.getName().toLowerCase().contains(filter.toLowerCase());
            deselectIfHidden(filteredOut, item);
            return hideItemIf(filteredOut, item);
        }
    }

    private static String getAccountName(PhoneAccountType accountType) {
        return accountType.getName();
    }

    private ItemContact createPhoneContactItem(boolean isDialog, LoadedPhoneContact contact) {
        // Inside the dialog, rows get no link listener, while the full list passes itself to
        // receive onLinkClick.
        return new ItemContact(contact, isDialog ? null : this, ItemContact.Type.Contact);
    }

    private ItemContact createFriendItem(boolean isDialog, LoadedFriend friend) {
        return new ItemContact(friend, isDialog ? null : this, ItemContact.Type.Friend);
    }

    private static void logProtocolError(ProtocolNonConformanceException e) {
        L2.e(e);
    }

    private static void logSimilsNext(List<Simil> simils) {
        L2.d("OnNext - simils: %s", simils != null ? Integer.valueOf(simils.size()).toString() : "NULL");
    }

    private void onSearchTextChanged(TextViewAfterTextChangeEvent e) {
        updateFilter(e.editable().toString(), null, null, null);
    }

    // -------------------------
    // Object Filter
    // -------------------------

    private static boolean isUnlinked(Simil simil) {
        // Only phone contacts without a linked friend are offered for auto-sync, so every
        // ItemSimil shown starts unlinked.
        return simil.getContact().getDbContact().getFkLinkedFacebookContact() == null;
    }

    private ItemSimil createSimilItem(Simil simil) {
        return new ItemSimil(simil, this);
    }

    private void showSimils(List<ItemSimil> simils) {
        // The simils arrive sorted by similarity. A header is inserted whenever the rounded
        // percent changes, so percents 90, 90 and 85 produce: header 90, simil, simil, header 85,
        // simil, with headerCount 2. A simil without a database entry counts as 0.0.
        int currentHeader = -1;
        headerCount = 0;
        for (int i = 0; i < simils.size(); i++) {
            DBSimil dbSimil = simils.get(i).getSimil().getSimil();
            double similarity = 0.0;
            if (dbSimil != null) {
                similarity = dbSimil.getSimilarity();
            }
            int percent = SimilUtils.roundSimilarityPercent(similarity);
            if (percent != currentHeader) {
                items.add(new ItemSimilHeader(percent));
                headerCount++;
                currentHeader = percent;
            }
            items.add(simils.get(i));

            // Restores the selection from mSelectedItems after recreation, before the items are
            // added to the adapter.
            if (mSelectedItems.contains(simils.get(i).getIdentifier())) {
                simils.get(i).withSetSelected(true);
            }
        }
        itemAdapter.add(items);

        updateFilterText();
        // Applies the stored filterState now that items exist, because updateFilter skips
        // filtering while items is empty.
        updateFilter(null, null, null, null);

        binding.pbLoading.setVisibility(View.GONE);
        binding.tvLoading.setVisibility(View.GONE);
        updateEmptyViews();
    }

    // -------------------------
    // RX Bus
    // -------------------------

    private void onFriendChanged(FriendChangedEvent event) {
        // Looks the friend up by identifier in the shown list, so a friend that is currently
        // filtered out gets no update.
        int position = fastAdapter.getPosition(event.friend.getId());
        if (position >= 0) {
            if (event.added) {
                // When an added event arrives, the row is removed from both the master list and
                // the adapter. Each uses its own index, since filtering can make the two positions
                // differ.
                int posItems = SearchUtil.indexOfFirst(items, item -> matchesFriendEvent(event, item));
                items.remove(posItems);
                itemAdapter.remove(position);
                updateFilterText();
            } else {
                fastAdapter.notifyAdapterItemChanged(position);
            }
        }
    }

    private static boolean matchesFriendEvent(FriendChangedEvent event, IItem item) {
        return item.getIdentifier() == event.friend.getId();
    }

    private void onContactChanged(ContactChangedEvent event) {
        int position = fastAdapter.getPosition(event.contact.getId());
        if (position >= 0) {
            fastAdapter.notifyAdapterItemChanged(position);
        }
    }

    private void onContactSelected(ListItemSelected event) {
        // event.position is treated as a position in this list. The event's item is the row picked
        // in the dialog, which may be null.
        IItem item = fastAdapter.getItem(event.position);
        switch (type) {
            case PhoneContacts:
                LoadedPhoneContact phoneContact = (LoadedPhoneContact) ((ItemContact) item).getContact();
                LoadedFriend friend = event.getItem() == null ? null : (LoadedFriend) ((ItemContact) event.getItem()).getContact();

                // The old linked friend id is read before linkContact, so updateLinks can move the
                // contact id from the old friend to the new one.
                Long oldId = phoneContact.getDbContact().getFkLinkedFacebookContact();
                Long newId = friend == null ? null : friend.getId();

                DBManager.linkContact(phoneContact, friend == null ? null : friend.getFriend());
                updateLinks(oldId, newId, phoneContact);
                fastAdapter.notifyAdapterItemChanged(event.position);
                L2.d("Kontakt ausgewählt: %s", event.getItem() == null ? "NULL" : LogObfuscator.INSTANCE.maskName(((ItemContact) event.getItem()).getContact().getName()));
                // Set so that finish posts UpdateCountsEvents when the screen closes.
                linksChanged = true;
                break;

            case Friends:
                friend = (LoadedFriend) ((ItemContact) item).getContact();
                ItemContact selectedItem = (ItemContact) event.getItem();
                LoadedPhoneContact selectedContact = (LoadedPhoneContact) selectedItem.getContact();
                // Here the picked row is a phone contact, and the friend comes from this list.
                // updateLinks runs only when a contact was picked.
                oldId = selectedContact == null ? null : selectedContact.getDbContact().getFkLinkedFacebookContact();
                newId = friend.getId();

                DBManager.linkContact(selectedContact, friend.getFriend());
                if (selectedContact != null) {
                    updateLinks(oldId, newId, selectedContact);
                }
                fastAdapter.notifyAdapterItemChanged(event.position);
                L2.d("Freund ausgewählt: %s", LogObfuscator.INSTANCE.maskName(selectedItem.getContact().getName()));
                linksChanged = true;
                break;
        }
    }

    private void onSimilProgress(SimilProgressEvent event) {
        binding.tvLoading.setText(getString(R.string.calc_similarities, event.current, event.total));
    }

    private void onSimilContactSelected(ListItemSelected event) {
        ItemSimil item = (ItemSimil) fastAdapter.getItem(event.position);
        ItemSimilContact similContact = (ItemSimilContact) event.getItem();
        if (similContact != null) {
            // Replaces the simil's friend with the one picked in the SimilFriend dialog and then
            // selects the row, so that saving will include it.
            item.getSimil().update(similContact.getFriend(), similContact.getSimil());
            fastAdapter.select(event.position);
            fastAdapter.notifyAdapterItemChanged(event.position);
        }
    }

    // -------------------------
    // Helper
    // -------------------------

    private static boolean isFriendWithId(Long newId, LoadedFriend friend) {
        return friend.getId() == newId;
    }

    private static boolean isFriendLinkedTo(Long oldId, LoadedFriend friend) {
        return friend.getId() == oldId;
    }

    private void updateLinks(Long oldId, Long newId, LoadedPhoneContact phoneContact) {
        // Objects.equals also treats two nulls as equal, so unlinking a contact that was never
        // linked does nothing.
        if (Objects.equals(oldId, newId)) { // nothing to update as the linked friend has not changed
            return;
        }

        // Update friend of new id to make sure it has this contact as linked ID
        if (newId != null) {
            // For example, moving a contact from friend 5 to friend 7 adds the contact id to
            // friend 7 and removes it from friend 5. blockingSingle throws unless exactly one
            // friend matches.
            LoadedFriend newLinkedFriend = RxManager.getInstance().getFriends().filter(friend -> isFriendWithId(newId, friend)).blockingSingle();
            newLinkedFriend.addId(phoneContact.getId());
        }

        // Update friend of old id to make sure this contact is no longer in this friend's linked contacts
        if (oldId != null) {
            LoadedFriend oldLinkedFriend = RxManager.getInstance().getFriends().filter(friend -> isFriendLinkedTo(oldId, friend)).blockingSingle();
            oldLinkedFriend.removeId(phoneContact.getId());
        }
    }

    /**
     * The dialog variant registers nothing. Its selections are posted as ListItemSelected from onClick
     * and onLinkClick, and the launching non-dialog list receives them through the handlers
     * registered here.
     */
    private void registerBusEvents() {
        // register rx events
        if (!(this instanceof ListActivityDialog)) {
            switch (type) {
                case PhoneContacts:
                    RxBusBuilder.create(ContactChangedEvent.class).bindTo(this).withQueue(this).withMode(RxBusMode.Main).subscribe(event -> onContactChanged(event));
                    RxBusBuilder.create(ListItemSelected.class).bindTo(this).withQueue(this).withMode(RxBusMode.Main).subscribe(event -> onContactSelected(event));
                    break;

                case Friends:
                    RxBusBuilder.create(FriendChangedEvent.class).bindTo(this).withQueue(this).withMode(RxBusMode.Main).subscribe(event -> onFriendChanged(event));
                    RxBusBuilder.create(ListItemSelected.class).bindTo(this).withQueue(this).withMode(RxBusMode.Main).subscribe(event -> onContactSelected(event));
                    break;

                case SimilFriend:
                    // Nothing to do here
                    break;

                case Simils:
                    RxBusBuilder.create(SimilProgressEvent.class).bindTo(this).withQueue(this).withMode(RxBusMode.Main).subscribe(event -> onSimilProgress(event));
                    RxBusBuilder.create(ListItemSelected.class).bindTo(this).withQueue(this).withMode(RxBusMode.Main).subscribe(event -> onSimilContactSelected(event));
                    break;
            }
        } else {
            switch (type) {
                case PhoneContacts:
                    // nothing to do
                    break;

                case Friends:
                    // nothing to do
                    break;

                case Simils:
                    // nothing to do
                    break;
            }
        }
    }

    private void updateSaveButton() {
        if (type == Type.Simils) {
            Set<IItem> selectedItems = fastAdapter.getSelectedItems();
            // Shows the number of selected rows against the number of shown rows. getItemCount
            // reflects the current filter, so hidden rows are not included in the total.
            String text = getString(R.string.save_auto_sync, selectedItems.size(), fastAdapter.getItemCount() - headerCount);
            binding.btList.setText(text);
        }
    }

    private void updateEmptyViews() {
        // The empty views appear only after loading has finished and the master list is still
        // empty, not when a filter hides every row.
        binding.ivEmpty.setVisibility(binding.pbLoading.getVisibility() == View.GONE && items.size() == 0 ? View.VISIBLE : View.GONE);
        binding.tvEmpty.setVisibility(binding.pbLoading.getVisibility() == View.GONE && items.size() == 0 ? View.VISIBLE : View.GONE);
    }

    // filter state: "imageFilterIndex|accountFilterIndex|syncFilterIndex|searchText"
    private String filterState = "0|0|0|";

    /**
     * Null arguments keep their part of filterState, so each spinner or the search box changes
     * only its own slot. While the simils are still loading the state is only stored;
     * showSimils applies it once items exist.
     */
    private void updateFilter(String search, Integer imageFilterIndex, Integer accountFilterIndex, Integer syncFilterIndex) {
        // For example, with state "0|0|0|ann", a call updateFilter(null, 2, null, null) gives
        // "2|0|0|ann". A later updateFilter("bob", null, null, null) then gives "2|0|0|bob".
        String[] separated = filterState.split("\\|");
        int firstIndex = filterState.indexOf("|");
        int secondIndex = filterState.indexOf("|", firstIndex + 1);
        int thirdIndex = filterState.indexOf("|", secondIndex + 1);

        String image = imageFilterIndex != null ? String.valueOf(imageFilterIndex) : separated[0];
        String account = accountFilterIndex != null ? String.valueOf(accountFilterIndex) : separated[1];
        String sync = syncFilterIndex != null ? String.valueOf(syncFilterIndex) : separated[2];
        String filter = search == null ? filterState.substring(thirdIndex + 1) : search;

        filterState = "";
        filterState += image + "|";
        filterState += account + "|";
        filterState += sync + "|";
        filterState += filter;

        if (items.size() > 0)
            itemAdapter.filter(filterState);
    }

    private void updateFilterText() {
        // Shown rows against all rows, with simil headers left out of both counts.
        binding.tvFilter.setText(getString(R.string.filter_text, String.valueOf(fastAdapter.getItemCount() - headerCount),String.valueOf(items.size()-headerCount)));
        updateSaveButton();
    }

    // -------------------------
    // Events
    // -------------------------

    @Override
    public boolean onClick(View v, IAdapter<IItem> adapter, IItem item, int position) {
        // In the dialog, a click reports the row back over RxBus and closes the dialog. In the
        // full list, a click opens the detail screen for the item's identifier.
        if (this instanceof ListActivityDialog) {
            RxBus.get().post(new ListItemSelected(requestCode, type, selectedPosition, item));
            finish();
        } else {
            switch (type) {
                case PhoneContacts:
                    new ContactInfoActivityBundleBuilder().withId(item.getIdentifier()).start(this);
                    return true;

                case Friends:
                    new FriendInfoActivityBundleBuilder().withId(item.getIdentifier()).start(this);
                    break;

                case SimilFriend:
                    // Nothing to do yet
                    SnackbarUtil.showTodoSnackbar(binding);
                    break;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case Simils:
                if (v.getId() == R.id.btList) {
                    Set<IItem> selectedItems = fastAdapter.getSelectedItems();
                    L2.d("Selected items: %d", selectedItems.size());

                    List<ContactOperation> operations = new ArrayList<>();
                    // All links are written inside one database transaction, and the contact
                    // operations are collected and applied through PhoneContactUtil before the
                    // transaction is marked successful. Rows with no contact or no contact
                    // database entry are skipped. A missing friend is only logged.
                    MainApp.getDatabase().beginTransaction();

                    Iterator<IItem> iterator = selectedItems.iterator();
                    while (iterator.hasNext()) {
                        IItem item = iterator.next();
                        ItemSimil itemSimil = (ItemSimil) item;
                        LoadedPhoneContact phoneContact = itemSimil.getSimil().getContact();
                        DBFriend friend = itemSimil.getSimil().getFriend();

                        if (friend == null) {
                            L2.e("friend == null!");
                        }
                        if (phoneContact == null) {
                            L2.e("phoneContact == null!");
                            continue;
                        }
                        if (phoneContact.getDbContact() == null) {
                            L2.e("phoneContact.getDBContact()  == null!");
                            continue;
                        }
                        // this list only contains unlinked phone contacts, so the old id is expected to be null
                        Long oldId = phoneContact.getDbContact().getFkLinkedFacebookContact();
                        ContactOperation contactOperation = DBManager.setContactFriendLink(phoneContact, friend, false);
                        operations.add(contactOperation);
                        updateLinks(oldId, friend == null ? null : friend.getId(), phoneContact);
                    }
                    PhoneContactUtil.applyOperations(operations); // apply link operations first
                    MainApp.getDatabase().setTransactionSuccessful();
                    MainApp.getDatabase().endTransaction();
                    // A count update is posted only when something was selected.
                    if (selectedItems.size() > 0) {
                        RxBus.get().post(new UpdateCountsEvents(true, false));
                    }

                    finish();
                }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        IconicsMenuInflaterUtil.inflate(getMenuInflater(), this, R.menu.menu_list, menu);
        switch (type) {
            case PhoneContacts:
                break;
            case Friends:
                // Friends have no date sort, and both simil lists hide the sort menu completely.
                menu.findItem(R.id.menu_sort_date_asc).setVisible(false);
                menu.findItem(R.id.menu_sort_date_desc).setVisible(false);
                break;
            case SimilFriend:
                menu.findItem(R.id.menu_sort).setVisible(false);
                break;
            case Simils:
                menu.findItem(R.id.menu_sort).setVisible(false);
                break;
        }
        this.menu = menu;
        updateSortMenu();
        return true;
    }

    @Override
    public void onDestroy() {
        if (binding != null) {
            // Takes the spinner positions before the views go away. For PhoneContacts, the account
            // is stored by name, which inflateBinding matches against the entries on the next
            // fresh start.
            selectedAccountFilterIndex = binding.toolbarView.spAccountFilter.getSelectedItemPosition();
            selectedImageFilterIndex = binding.toolbarView.spImageFilter.getSelectedItemPosition();
            selectedSyncFilterIndex = binding.toolbarView.spSyncFilter.getSelectedItemPosition();

            switch (type) {
                case PhoneContacts:
                    MainApp.getPrefs().lastContactsImageFilterIndex(selectedImageFilterIndex);
                    MainApp.getPrefs().lastContactsAutoSyncFilterIndex(selectedSyncFilterIndex);
                    String accountName = binding.toolbarView.spAccountFilter.getSelectedItem().toString();
                    MainApp.getPrefs().lastContactsSourceFilterName(accountName);
                    break;
                case Friends:
                    MainApp.getPrefs().lastFriendsAutoSyncFilterIndex(selectedSyncFilterIndex);
                    break;
            }
        }
        super.onDestroy();
    }

    // -------------------------
    // Actions
    // -------------------------

    @Override
    public void finish() {
        // Every way of closing the screen goes through here, including finish() in the dialog
        // after a pick.
        if (linksChanged) {
            RxBus.get().post(new UpdateCountsEvents(true, false));
        }

        super.finish();
    }

    private void updateSortMenu() {
        // Checks exactly the menu entry that matches the current sort.
        menu.findItem(R.id.menu_sort_name_asc).setChecked(sort == Sort.AlphaAsc);
        menu.findItem(R.id.menu_sort_name_desc).setChecked(sort == Sort.AlphaDesc);
        menu.findItem(R.id.menu_sort_date_asc).setChecked(sort == Sort.DateAsc);
        menu.findItem(R.id.menu_sort_date_desc).setChecked(sort == Sort.DateDesc);
    }

    // -------------------------
    // Sorting
    // -------------------------

    private Sort sort = Sort.AlphaAsc;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_sort_name_asc:
                sort = Sort.AlphaAsc;
                // Setting a new comparator on the backing list reorders the shown items. The sort
                // field itself only drives the check marks and the initial sort on the next
                // inflate.
                sortableItems.withComparator(sort.itemComparator());
                updateSortMenu();
                break;

            case R.id.menu_sort_name_desc:
                sort = Sort.AlphaDesc;
                sortableItems.withComparator(sort.itemComparator());
                updateSortMenu();
                break;

            case R.id.menu_sort_date_asc:
                sort = Sort.DateAsc;
                sortableItems.withComparator(sort.itemComparator());
                updateSortMenu();
                break;

            case R.id.menu_sort_date_desc:
                sort = Sort.DateDesc;
                sortableItems.withComparator(sort.itemComparator());
                updateSortMenu();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The @State fields are refreshed from the spinners before super, so any state saving that
        // super triggers stores the current positions.
        selectedAccountFilterIndex = binding.toolbarView.spAccountFilter.getSelectedItemPosition();
        selectedImageFilterIndex = binding.toolbarView.spImageFilter.getSelectedItemPosition();
        selectedSyncFilterIndex = binding.toolbarView.spSyncFilter.getSelectedItemPosition();

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLinkClick(ItemContact item, ItemContact.ViewHolder holder, int position) {
        // In the dialog, a link click counts as a pick. In the full list, it opens a picker of the
        // opposite type, with the row position and name as its source.
        if (this instanceof ListActivityDialog) {
            RxBus.get().post(new ListItemSelected(requestCode, type, selectedPosition, item));
            finish();
        } else {
            switch (type) {
                case PhoneContacts:
                    new ListActivityDialogBundleBuilder().withId(R.string.friends).withType(Type.Friends).withSourceIndex(position).withSourceName(item.getContact().getName()).start(this);
                    break;

                case Friends:
                    new ListActivityDialogBundleBuilder().withId(R.string.contacts).withType(Type.PhoneContacts).withSourceIndex(position).withSourceName(item.getContact().getName()).start(this);
                    break;

                case SimilFriend:
                    // do nothing
                    break;
            }
        }
    }

    @Override
    public void onSimilClick(ItemSimil item, ItemSimil.ViewHolder holder, int position) {
        L2.d("Simil wählen für: %s", LogObfuscator.INSTANCE.maskName(item.getSimil().getContact().getName()));
        // Opens a SimilFriend picker for this simil's phone contact. The choice comes back as a
        // ListItemSelected event, which onSimilContactSelected handles.
        new ListActivityDialogBundleBuilder()
                .withSourceIndex(position)
                .withId(R.string.calc_similarities)
                .withType(Type.SimilFriend)
                .withSourceId(item.getSimil().getContact().getId())
                .withSourceName(item.getSimil().getContact().getName())
                .start(this);
    }
}
