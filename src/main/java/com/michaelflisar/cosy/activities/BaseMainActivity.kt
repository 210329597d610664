/*
 * Runs the main screen: a grid of count tiles (profile, contacts, friends, linked contacts,
 * pending syncs), a navigation drawer with an account header, and the premium, consent, import and
 * sync flows around them. inflateBinding builds the views in a fixed order and adds each tile once
 * with add = true. Later Rx loads and bus events call the same update methods with add = false,
 * which overwrite counts at the positions fixed in init. importDone limits the phone contact
 * import to one run per saved state, and executedPendingSyncs guards the report launch and the
 * post-purchase update. Dialog answers return through onDialogEvent, where subclasses get the
 * first chance.
 */
package com.michaelflisar.cosy.activities

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Pair
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.evernote.android.state.State
import com.google.android.material.snackbar.Snackbar
import com.michaelflisar.buy.checkout.CheckoutManager
import com.michaelflisar.buy.checkout.CheckoutProductPurchasedEvent
import com.michaelflisar.buy.checkout.CheckoutStateChangedEvent
import com.michaelflisar.buy.checkout.ICheckoutCallback
import com.michaelflisar.changelog.ChangelogBuilder
import com.michaelflisar.changelog.classes.DefaultAutoVersionNameFormatter
import com.michaelflisar.cosy.RootManager
import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.classes.GlobalManager
import com.michaelflisar.cosy.classes.LoadedFriend
import com.michaelflisar.cosy.classes.LoadedPhoneContact
import com.michaelflisar.cosy.classes.LoadedPhoneContactsData
import com.michaelflisar.cosy.classes.MyChangelogFilter
import com.michaelflisar.cosy.classes.MyFastAdapter
import com.michaelflisar.cosy.classes.ProgressDrawerItem
import com.michaelflisar.cosy.databinding.ActivityMainBinding
import com.michaelflisar.cosy.db.DBManager
import com.michaelflisar.cosy.db.tables.DBFriend
import com.michaelflisar.cosy.db.tables.DBPhoneContact
import com.michaelflisar.cosy.enums.AppType
import com.michaelflisar.cosy.events.AutoSyncFinished
import com.michaelflisar.cosy.events.ContactsPermissionsGranted
import com.michaelflisar.cosy.events.ImportFriendsJobEvent
import com.michaelflisar.cosy.events.ImportingFriendsInServiceStarted
import com.michaelflisar.cosy.events.ListItemSelected
import com.michaelflisar.cosy.events.ThemeChangedEvent
import com.michaelflisar.cosy.events.UpdateCountsEvents
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.fragments.BottomSheetDialogImport
import com.michaelflisar.cosy.fragments.DialogAdvancedFunctions
import com.michaelflisar.cosy.fragments.ListDialog
import com.michaelflisar.cosy.glide.GlideUtil
import com.michaelflisar.cosy.implementations.NetworkManager
import com.michaelflisar.cosy.recyclerview.items.ItemContact
import com.michaelflisar.cosy.recyclerview.items.ItemMainInfo
import com.michaelflisar.cosy.recyclerview.items.ItemMyProfileInfo
import com.michaelflisar.cosy.rx.RxManager
import com.michaelflisar.cosy.rx.RxUtil
import com.michaelflisar.cosy.services.UpdateService
import com.michaelflisar.cosy.services.helper.AutoSyncManager
import com.michaelflisar.cosy.simils.SimilUtils
import com.michaelflisar.cosy.utils.PermissionsUtil
import com.michaelflisar.cosy.utils.SnackbarUtil
import com.michaelflisar.dialogs.color.utils.DialogColorUtil
import com.michaelflisar.dialogs.events.BaseDialogEvent
import com.michaelflisar.dialogs.events.DialogInfoEvent
import com.michaelflisar.dialogs.events.DialogListEvent
import com.michaelflisar.dialogs.fastadapter.DialogFastAdapter
import com.michaelflisar.dialogs.fragments.DialogInfo
import com.michaelflisar.dialogs.fragments.DialogProgress
import com.michaelflisar.dialogs.interfaces.DialogFragmentCallback
import com.michaelflisar.gdprdialog.GDPR
import com.michaelflisar.gdprdialog.GDPRConsent
import com.michaelflisar.gdprdialog.GDPRConsentState
import com.michaelflisar.gdprdialog.GDPRDefinitions
import com.michaelflisar.gdprdialog.GDPRSetup
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData
import com.michaelflisar.lumberjack.L
import com.michaelflisar.lumberjack.data.StackData
import com.michaelflisar.rxbus2.RxBusBuilder
import com.michaelflisar.rxbus2.rx.RxBusMode
import com.michaelflisar.swissarmy.core.LogManager
import com.michaelflisar.swissarmy.core.isLandscape
import com.michaelflisar.swissarmy.core.isServiceRunning
import com.michaelflisar.swissarmy.core.resolveThemeColor
import com.michaelflisar.swissarmy.core.utils.IntentUtil
import com.michaelflisar.swissarmy.core.utils.Tools
import com.michaelflisar.swissarmy.old.SearchUtil
import com.mikepenz.fastadapter.IItem
import com.mikepenz.google_material_typeface_library.GoogleMaterial
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.IconicsMenuInflaterUtil
import com.mikepenz.materialdrawer.AccountHeader
import com.mikepenz.materialdrawer.AccountHeaderBuilder
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.SectionDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IProfile
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader
import com.mikepenz.materialdrawer.util.DrawerImageLoader

import java.util.ArrayList
import java.util.Locale

import timber.log.Timber

/**
 * myProfileEnabled is fixed per subclass. In init it decides whether a profile tile takes grid
 * position 0, and when false updateProfileInfo returns before touching the adapter.
 */
@Suppress("DEPRECATION")
abstract class BaseMainActivity(
    private val myProfileEnabled: Boolean
) :
    BaseActivity<ActivityMainBinding>(),
    DialogFragmentCallback,
    View.OnClickListener,
    GDPR.IGDPRCallback {

    // -------------------
    // enums
    // -------------------

    enum class ID {
        /**
         * Each constant's ordinal is the identifier of a drawer entry, and a click maps it back
         * with ID.values()[identifier], so every identifier given to the drawer must be a valid
         * ordinal.
         */
        ID_CONTACTS,
        ID_GENERAL,
        ID_SETTINGS_INFO,
        ID_FRIENDS,
        /**
         * Starts disabled, and refreshPremiumStatus then enables it for free users or removes it
         * for premium users.
         */
        ID_BUY_PREMIUM,
        ID_EXPORT_IMPORT,
        /**
         * Marks the progress placeholder that refreshPremiumStatus removes on every call.
         */
        ID_PROGRESS_PRO_STATUS,
        ID_SPECIAL_FUNCTIONS
    }

    // -------------------
    // members
    // -------------------

    private var drawer: Drawer? = null
    /**
     * Built in initDrawer. refreshPremiumStatus and updateProfileInfo read it, which is why
     * inflateBinding calls initDrawer before either of them can run.
     */
    private lateinit var mAccountHeader: AccountHeader
    /**
     * The single header profile. Its email line shows the version status and its icon shows the ME
     * profile photo once a contact with a meProfileUri is known.
     */
    private var profileDrawerItem: ProfileDrawerItem? = null
    /**
     * Adapter of the info grid, created in initRecyclerView. Every update*Info call indexes into
     * it directly, so it must exist before the first tile is added.
     */
    private lateinit var mFastAdapter: MyFastAdapter<IItem<*, *>>

    /**
     * Set when the pending-sync report is opened from updateSyncInfo or when the update run starts
     * after a purchase, so each of these fires only while it is still false. It is kept across
     * recreation through the generated state saver.
     */
    @State
    var executedPendingSyncs: Boolean = false

    /**
     * Set before the asynchronous import starts, so importPhoneContactsIfPermitted starts the
     * database import only once. Because it is saved with the activity state, a rotation does not
     * import again, and it stays true even when the import reports an error.
     */
    @State
    var importDone: Boolean = false

    /**
     * Called from inflateBinding after the grid and drawer exist but before the tiles are added
     * and the bus events are registered.
     */
    abstract fun initContent(savedInstanceState: Bundle?)
    /**
     * Return true to consume the event. onDialogEvent then skips all of its own branches.
     */
    abstract fun handleDialogEvent(event: BaseDialogEvent): Boolean
    /**
     * An extra gate on top of the runtime permission check in importPhoneContactsIfPermitted. It
     * also decides whether inflateBinding loads friends at start.
     */
    abstract fun hasContactsPermission(): Boolean

    // positions of the info items, the profile item is only shown if it is enabled
    private val profileIndex: Int
    private val contactsIndex: Int
    private val friendsIndex: Int
    private val linkedIndex: Int
    private val syncIndex: Int

    // -------------------
    // gdpr setup
    // -------------------

    private val gdprSetup = GDPRSetup(GDPRDefinitions.ADMOB)
        .withAllowNonPersonalised(false)
        .withAllowNoConsent(true)

    // ---------------------
    // init
    // ---------------------

    init {
        // Lets compat vector drawables load from resources. It is set in the constructor so it is
        // active before any layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // Worked example: with the profile enabled the indices are profile 0, contacts 1, friends
        // 2, linked 3 and sync 4. Without it, profile is -1 and the others are 0 to 3.
        var index = 0
        if (myProfileEnabled) {
            profileIndex = index
            index++
        } else {
            // Adapter positions start at 0, so -1 never matches. The wide span and the profile
            // branch of the click listener then never apply.
            profileIndex = -1
        }
        // Each post-increment takes the current value and then advances. The order of these lines
        // must therefore match the order in which inflateBinding adds the tiles.
        contactsIndex = index++
        friendsIndex = index++
        linkedIndex = index++
        syncIndex = index++
    }

    // ---------------------
    // update stats
    // ---------------------

    private fun updateLinkedContactsInfo(add: Boolean, count: Int) {
        // add = true appends the tile once at start-up, always with a count of 0. add = false
        // writes the count into the tile at linkedIndex and redraws only that position.
        if (add) {
            mFastAdapter.add(
                ItemMainInfo(
                    GoogleMaterial.Icon.gmd_link,
                    R.string.linked_contacts,
                    0
                )
            )
        } else {
            // The cast relies on the tile order from inflateBinding: the item at linkedIndex must
            // be an ItemMainInfo.
            val item = mFastAdapter.getItem(linkedIndex)
            (item as ItemMainInfo).count = count
            mFastAdapter.notifyAdapterItemChanged(linkedIndex)
        }
    }

    private fun updateContactsInfo(add: Boolean, count: Int) {
        // Same add/update split as the other tiles, but here the initial tile already takes the
        // passed count.
        if (add) {
            mFastAdapter.add(
                ItemMainInfo(
                    GoogleMaterial.Icon.gmd_person,
                    R.string.contacts,
                    count
                )
            )
        } else {
            val item = mFastAdapter.getItem(contactsIndex)
            (item as ItemMainInfo).count = count
            mFastAdapter.notifyAdapterItemChanged(contactsIndex)
        }

        // Mirrors the count as the badge of the contacts drawer entry, looked up by its ordinal
        // identifier. This is skipped while the drawer is still null.
        drawer?.apply {
            // update drawer
            val item = drawer!!.getDrawerItem(ID.ID_CONTACTS.ordinal.toLong()) as PrimaryDrawerItem
            item.withBadge(count.toString())
            // A new badge only shows after the drawer adapter is told that the entry's position
            // changed.
            drawer!!.adapter.notifyAdapterItemChanged(drawer!!.getPosition(ID.ID_CONTACTS.ordinal.toLong()))
        }
    }

    private fun updateFriendsInfo(add: Boolean, count: Int) {
        // The friends tile takes its icon from the detected app type, and red is passed as its
        // zero color.
        if (add) {
            mFastAdapter.add(
                ItemMainInfo(
                    AppType.detectFromPackage().icon,
                    R.string.friends,
                    count
                ).withZeroColor(Color.RED)
            )
        } else {
            val item = mFastAdapter.getItem(friendsIndex)
            (item as ItemMainInfo).count = count
            mFastAdapter.notifyAdapterItemChanged(friendsIndex)
        }

        // Same badge mirroring as for contacts, applied to the friends drawer entry.
        drawer?.apply {
            // update drawer
            val item = drawer?.getDrawerItem(ID.ID_FRIENDS.ordinal.toLong()) as PrimaryDrawerItem
            item.withBadge(count.toString())
            drawer?.adapter?.notifyAdapterItemChanged(drawer!!.getPosition(ID.ID_FRIENDS.ordinal.toLong()))
        }
    }

    private fun updateProfileInfo(add: Boolean, contact: LoadedPhoneContact?) {
        // With the profile disabled, profileIndex is -1, so the method must return before it reads
        // the adapter at that index.
        if (!myProfileEnabled)
            return

        if (add) {
            // contact may be null. The click listener then shows the "profile does not exist" info
            // instead of opening the list.
            mFastAdapter.add(ItemMyProfileInfo(contact))
        } else {
            val item = mFastAdapter.getItem(profileIndex)
            (item as ItemMyProfileInfo).contact = contact
            mFastAdapter.notifyAdapterItemChanged(profileIndex)
        }

        // Only a contact with a meProfileUri replaces the header icon. A null contact leaves the
        // launcher icon set in initDrawer unchanged.
        if (profileDrawerItem != null && contact != null && contact.dbContact.meProfileUri != null) {
            profileDrawerItem!!.withIcon(contact.dbContact.meProfileUri)
            mAccountHeader.updateProfile(profileDrawerItem!!)
        }
    }

    private fun updateSyncInfo(add: Boolean, count: Int, autoRunChecks: Boolean) {
        // The sync tile starts at 0, with red passed as its highlight color.
        if (add) {
            mFastAdapter.add(
                ItemMainInfo(
                    GoogleMaterial.Icon.gmd_sync,
                    R.string.contacts_waiting_for_sync,
                    0
                ).withHighlightColor(Color.RED)
            )
        } else {
            val item = mFastAdapter.getItem(syncIndex)
            (item as ItemMainInfo).count = count
            mFastAdapter.notifyAdapterItemChanged(syncIndex)

            // start sync?
            if (count > 0 && autoRunChecks && !executedPendingSyncs) {
                // Set before launching, so later reloads do not open the report again.
                // autoRunChecks is true only for the reload started by the permission event on a
                // fresh start. Example: count 3, autoRunChecks true and the flag false opens
                // ReportActivity once.
                executedPendingSyncs = true
                startActivity(Intent(this, ReportActivity::class.java))
            }
        }
    }

    // ---------------------
    // basic initialization
    // ---------------------

    override fun inflateBinding(savedInstanceState: Bundle?): ActivityMainBinding {
        // binding is assigned first because every init step below and every bus handler reaches
        // views through it.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // Non-null because setSupportActionBar was just given the toolbar.
        val actionBar = supportActionBar!!
        actionBar.setTitle(R.string.app_name_in_app)
        binding.toolbar.subtitle = getText(R.string.app_description)

        // Runs only on a fresh start, not when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            GlobalManager.getInstance().updateTimestamp()
        }

        // Order matters: the grid adapter and the drawer must exist before initContent, the tile
        // adds and refreshPremiumStatus, because all of them reach into these.
        initRecyclerView(savedInstanceState)
        initDrawer(savedInstanceState)
        initContent(savedInstanceState)

        // update states main pages
        CheckoutManager.getInstance().startActivityCheckout(this, MainApp.getInstance())
        // Checkout is started here and stopped in onDestroy. Only when purchases are already known
        // is the status refreshed now; otherwise the drawer keeps its "checking version"
        // placeholder until a checkout event calls refreshPremiumStatus.
        if (CheckoutManager.getInstance().hasPurchases())
            refreshPremiumStatus()

        // Tiles are added in exactly the order the indices were assigned in init. The profile add
        // returns early when the profile is disabled.
        updateProfileInfo(true, null)

        // init fragment info stats
        updateContactsInfo(true, 0)
        updateFriendsInfo(true, 0)
        updateLinkedContactsInfo(true, 0)
        updateSyncInfo(true, 0, false)

        // reloadFriends(false) loads friends asynchronously and also attempts the one-time phone
        // contact import.
        if (hasContactsPermission())
            reloadFriends(false)

        updateButtonIcons()

        // Subscriptions are registered after all views exist. savedInstanceState is passed so the
        // permission handler knows whether automatic checks are allowed.
        registerBusEvents(savedInstanceState)

        // friendsImporter
        val friendsImporter = NetworkManager.friendsImporter
        // Limited to fresh starts, so a rotation does not start another friends import.
        if (savedInstanceState == null && friendsImporter.isAvailable(this)) {
            friendsImporter.importFriends(this)
        }

        // show changelog?
        if (savedInstanceState == null)
        {
            // A stored value of 0 never shows the dialog. Otherwise only newer versions are
            // listed, e.g. stored 40 and current 42 list entries from 41 on.
            val oldVersionCode = MainApp.getPrefs().lastChangelog()
            val currentVersionCode = Tools.getVersionCode(this)
            if (oldVersionCode != 0 && oldVersionCode < currentVersionCode)
                ChangelogBuilder()
                    .withBullets(true)
                    .withMinVersionToShow(oldVersionCode + 1)
                    .withSummary(true)
                    .withFilter(MyChangelogFilter())
                    .withVersionNameFormatter(
                        DefaultAutoVersionNameFormatter(
                            DefaultAutoVersionNameFormatter.Type.MajorMinor,
                            "b"
                        )
                    )
                    .showAsDialog(this, MainApp.getPrefs().darkTheme())
            // Stored whether or not a dialog was shown, so the next start compares against the
            // current version.
            MainApp.getPrefs().lastChangelog(currentVersionCode)

            // Recreates the table and clears the entries kept by RxManager, only on a fresh start
            // and only when the preference asks for it.
            if (MainApp.getPrefs().clearSimilsOnStart()) {
                SimilUtils.createSimilTable()
                RxManager.getInstance().clearSimils()
            }
        }

        // Handles an autosync extra on the launch intent. Intents that arrive later go through
        // onNewIntent.
        handleAutoSyncIntent(intent)

        // Called last, so subclasses see a fully set up screen with tiles, drawer and bus handlers
        // in place.
        onPostCreateContent(savedInstanceState)
        return binding
    }

    // hook for subclasses, called once the content and the bus events are set up
    protected open fun onPostCreateContent(savedInstanceState: Bundle?) {
    }

    /**
     * Builds the image loader, the account header and the drawer. The header must come first
     * because the drawer is given mAccountHeader, and both restore their own state from
     * savedInstanceState.
     */
    private fun initDrawer(savedInstanceState: Bundle?) {
        // drawer Image loader initialisieren
        DrawerImageLoader.init(object : AbstractDrawerImageLoader() {
            // Loads are skipped while the activity is finishing or destroyed. An
            // IllegalArgumentException from the load is only logged, never rethrown.
            override fun set(
                imageView: ImageView?,
                uri: Uri,
                placeholder: Drawable?,
                tag: String?
            ) {
                if (imageView != null && !isDestroyed && !isFinishing) {
                    try {
                        // Header profile images load as circles; all other drawer images load
                        // plainly.
                        if (DrawerImageLoader.Tags.PROFILE.name == tag) {
                            GlideUtil.loadCircleUri(uri, imageView, true)
                        } else {
                            GlideUtil.loadUri(imageView, uri)
                        }
                    } catch (e: IllegalArgumentException) {
                        // This logging pattern repeats throughout. It logs only when logging is
                        // enabled and a tree is planted, and only if the caller filter is absent
                        // or accepts the calling class: a null filter gives null, and null !=
                        // false lets the log through.
                        if (L.isEnabled() && Timber.treeCount() > 0) {
                            val condition = L.callerFilter()
                            if (condition?.invoke(StackData(e, 0).callingClassName()) != false) {
                                Timber.e(e)
                            }
                        }
                    }
                }
            }

            // Clears the view's Glide request. Failures are only logged, as in set.
            override fun cancel(imageView: ImageView?) {
                if (imageView != null) {
                    try {
                        Glide.with(imageView.context).clear(imageView)
                    } catch (e: IllegalArgumentException) {
                        if (L.isEnabled() && Timber.treeCount() > 0) {
                            val condition = L.callerFilter()
                            if (condition?.invoke(StackData(e, 0).callingClassName()) != false) {
                                Timber.e(e)
                            }
                        }
                    }
                }
            }

            // No placeholder drawable is used for any tag.
            override fun placeholder(ctx: Context, tag: String?): Drawable? {
                return null
            }
        }).withHandleAllUris(true)

        // Create the AccountHeader
        val drawable =
            BitmapDrawable(
                resources,
                BitmapFactory.decodeResource(resources, R.drawable.header)
            )
        // The header bitmap is multiplied with a darker shade of the theme's primary color, so its
        // tint follows the current theme.
        drawable.setColorFilter(
            DialogColorUtil.getDarkerColor(
                resolveThemeColor(
                    R.attr.colorPrimary
                )
            ), PorterDuff.Mode.MULTIPLY
        )
        // Starts with the launcher icon and a "checking version" line. refreshPremiumStatus later
        // replaces the email text, and updateProfileInfo replaces the icon.
        profileDrawerItem = ProfileDrawerItem()
            .withIdentifier(0L)
            .withName(getString(R.string.app_name_in_app))
            .withEmail(getString(R.string.checking_version))
            .withIcon(R.mipmap.ic_launcher)

        // One non-clickable profile and no selection list, so the header only displays
        // information.
        mAccountHeader = AccountHeaderBuilder()
            .addProfiles(profileDrawerItem!!)
            .withTextColor(Color.WHITE)
            .withActivity(this)
            .withCompactStyle(true)
            .withProfileImagesClickable(false)
            .withSelectionListEnabledForSingleProfile(false)
            .withHeaderBackground(drawable)
            .withSavedInstance(savedInstanceState)
            .build()

        // Action entries carry their ID ordinal as identifier, which clicks, badges and premium
        // updates use to find them. Section headers are given no identifier.
        val items = ArrayList<IDrawerItem<*, *>>().apply {
            // Progress placeholder that stays until refreshPremiumStatus removes it.
            add(
                ProgressDrawerItem().withIdentifier(ID.ID_PROGRESS_PRO_STATUS.ordinal)
                    .withNameRes(R.string.checking_version)
            )
            // Disabled and unselectable until refreshPremiumStatus enables it or removes it.
            add(
                (PrimaryDrawerItem().withIdentifier(ID.ID_BUY_PREMIUM.ordinal.toLong())
                    .withName(R.string.buy_premium_version)
                    .withSelectable(false).withEnabled(false) as PrimaryDrawerItem).withIcon(GoogleMaterial.Icon.gmd_shopping_cart)
            )
            add(
                SectionDrawerItem().withName(R.string.general).withDivider(false)
            )
            add(
                (PrimaryDrawerItem().withIdentifier(ID.ID_CONTACTS.ordinal.toLong())
                    .withSelectable(false)
                    .withName(R.string.contacts) as PrimaryDrawerItem).withIcon(GoogleMaterial.Icon.gmd_person)
            )
            add(
                (PrimaryDrawerItem().withIdentifier(ID.ID_FRIENDS.ordinal.toLong())
                    .withSelectable(false)
                    .withName(R.string.friends) as PrimaryDrawerItem).withIcon(AppType.detectFromPackage().icon)
            )
            add(
                SectionDrawerItem().withSelectable(false).withName(R.string.settings).withDivider(false)
            )
            add(
                (PrimaryDrawerItem().withIdentifier(ID.ID_GENERAL.ordinal.toLong())
                    .withSelectable(false)
                    .withName(R.string.settings) as PrimaryDrawerItem).withIcon(GoogleMaterial.Icon.gmd_settings)
            )
            add(
                SectionDrawerItem().withName(R.string.settings_various).withDivider(false)
            )
            // The about entry shows the version name, prefixed with "v", as its description.
            add(
                (PrimaryDrawerItem().withIdentifier(ID.ID_SETTINGS_INFO.ordinal.toLong())
                    .withSelectable(false).withName(R.string.about).withDescription("v" + Tools.getVersionName(this@BaseMainActivity))
                        as PrimaryDrawerItem).withIcon(GoogleMaterial.Icon.gmd_info)
            )
            add(
                (PrimaryDrawerItem().withIdentifier(ID.ID_SPECIAL_FUNCTIONS.ordinal.toLong())
                    .withSelectable(false).withName(R.string.advanced_functions) as PrimaryDrawerItem).withIcon(GoogleMaterial.Icon.gmd_warning)
            )
        }

        // withSelectedItem(-1L) starts with nothing selected. The action entries are unselectable,
        // so a tap only triggers its action.
        drawer = DrawerBuilder()
            .withActivity(this)
            .withToolbar(binding.toolbar)
            .withActionBarDrawerToggle(true)
            .withActionBarDrawerToggleAnimated(true)
            .withCloseOnClick(true)
            .withAccountHeader(mAccountHeader)
            .withSelectedItem(-1L)
            .addDrawerItems(*items.toTypedArray())
            .withOnDrawerItemClickListener({ _, _, drawerItem ->
                drawer?.closeDrawer()

                // Identifiers map back to ID by ordinal. An identifier outside the enum's range
                // would throw here, so only ordinals or -1 may reach this point.
                if (drawerItem.identifier != -1L) {
                    val identifier = ID.values()[drawerItem.identifier.toInt()]
                    // ID_PROGRESS_PRO_STATUS falls into the empty else branch, so tapping the
                    // placeholder does nothing.
                    when (identifier) {
                        ID.ID_BUY_PREMIUM -> showBuyPremiumDialog()
                        ID.ID_CONTACTS -> ListActivityBundleBuilder()
                            .withId(R.string.contacts)
                            .withType(ListActivity.Type.PhoneContacts)
                            .start(this)
                        ID.ID_FRIENDS -> ListActivityBundleBuilder().withId(R.string.friends)
                            .withType(ListActivity.Type.Friends).start(this)
                        ID.ID_SPECIAL_FUNCTIONS -> DialogAdvancedFunctions.createInstance().show(this)
                        ID.ID_SETTINGS_INFO -> startActivity(
                            Intent(
                                this,
                                InfoActivity::class.java
                            )
                        )
                        ID.ID_GENERAL -> startActivity(Intent(this, SettingsActivity::class.java))
                        else -> {
                        }
                    }
                }
                // Returns true for every entry, so the click counts as handled; the drawer is
                // closed explicitly at the top of the listener.
                true
            }).withSavedInstance(savedInstanceState)
            .build()
    }

    /**
     * Sets up the two- or three-column tile grid and routes taps by position. The branches compare
     * against the indices fixed in init, not against item types.
     */
    private fun initRecyclerView(savedInstanceState: Bundle?) {
        val columns = if (isLandscape()) 3 else 2
        val gridLayoutManager = GridLayoutManager(this, columns, RecyclerView.VERTICAL, false)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The profile tile spans two columns; every other tile spans one. Worked example,
                // portrait with profile: rows are [profile], [contacts, friends], [linked, sync].
                return if (position == profileIndex) 2 else 1
            }
        })

        // With no item animator, a count update redraws its tile without a change animation.
        binding.rvMainInfos.setItemAnimator(null)
        binding.rvMainInfos.setLayoutManager(gridLayoutManager)

        mFastAdapter = MyFastAdapter()
        mFastAdapter.withOnClickListener { _, _, item, position ->
            when (position) {
                profileIndex -> {
                    val profileItem = item as ItemMyProfileInfo
                    // A null contact means the last phone contact load found no ME profile. The
                    // dialog id -1 matches none of the ids checked in onDialogEvent.
                    if (profileItem.contact == null)
                        DialogInfo.create(
                            -1,
                            MainApp.getPrefs().darkTheme(),
                            R.string.my_profile,
                            R.string.info_my_profile_not_exists,
                            R.string.ok,
                            null, null, null, null
                        )
                            .show(this)
                    else {
                        // Opens the friends list as a dialog. A selection with id my_profile is
                        // handled by both the ListItemSelected subscription and the
                        // DialogFastAdapterEvent branch of onDialogEvent, and each calls
                        // linkFriendContact.
                        ListActivityDialogBundleBuilder().withId(R.string.my_profile)
                            .withType(ListActivity.Type.Friends).withSourceIndex(-1)
                            .withSourceName(profileItem.contact!!.getName()).start(this)
                    }
                }
                contactsIndex -> {
                    ListActivityBundleBuilder().withId(R.string.contacts)
                        .withType(ListActivity.Type.PhoneContacts).start(this)
                }
                friendsIndex -> {
                    ListActivityBundleBuilder().withId(R.string.friends)
                        .withType(ListActivity.Type.Friends).start(this)
                }
                linkedIndex -> {
                    // The dialog id linked_contacts is matched in onDialogEvent, where event.isNeutral()
                    // opens the similarities list.
                    DialogInfo.create(
                        R.string.linked_contacts,
                        MainApp.getPrefs().darkTheme(),
                        R.string.linked_contacts,
                        getString(
                            R.string.info_linked_contacts,
                            (item as ItemMainInfo).count
                        ),
                        R.string.ok,
                        null,
                        R.string.button_link,
                        null,
                        null
                    ).show(this)
                }
                syncIndex -> {
                    // With nothing pending, the dialog's neutral button comes back to
                    // onDialogEvent, which runs onClick on btSync. With pending changes, the
                    // report opens directly.
                    if ((item as ItemMainInfo).count == 0) {
                        DialogInfo.create(
                            R.string.contacts_waiting_for_sync,
                            MainApp.getPrefs().darkTheme(),
                            R.string.contacts_waiting_for_sync,
                            R.string.info_contacts_waiting_for_sync_zero,
                            R.string.ok,
                            null,
                            R.string.button_sync,
                            null,
                            null
                        ).show(this)
                    } else {
                        startActivity(Intent(this, ReportActivity::class.java))
                    }
                }
            }
            // Every tile click is reported as handled.
            true
        }

        binding.rvMainInfos.setAdapter(mFastAdapter)
    }

    /**
     * Reloads friends off the main thread and writes the size to the friends tile and badge;
     * errors are only logged. resetImport = true is passed after friends were cleared or
     * re-imported, and then the import attempt below is skipped.
     */
    fun reloadFriends(resetImport: Boolean) {
        RxManager.getInstance().friends.toList()
            .compose(RxUtil.singleIoToMainTransformer<List<LoadedFriend>>())
            .subscribe { friends, throwable ->
                if (throwable != null) {
                    if (L.isEnabled() && Timber.treeCount() > 0) {
                        val condition =
                            L.callerFilter()
                        if (condition?.invoke(StackData(throwable, 0).callingClassName()) != false) {
                            Timber.e(throwable)
                        }
                    }
                } else {
                    updateFriendsInfo(false, friends.size)
                }
            }

        // Runs right away rather than after the load, because importPhoneContactsIfPermitted
        // fetches friends itself.
        if (!resetImport)
            importPhoneContactsIfPermitted()
    }

    /**
     * Loads phone contacts off the main thread and updates four tiles from one result: all
     * contacts, the ME profile, linked contacts with a linked friend, and linked contacts with a
     * pending tempNewInputHash.
     */
    private fun reloadPhoneContacts(autoRunChecks: Boolean) {
        RxManager.getInstance().phoneContacts
            .compose(RxUtil.singleIoToMainTransformer<LoadedPhoneContactsData>())
            .subscribe { phoneContacts, throwable ->
                if (throwable != null) {
                    if (L.isEnabled() && Timber.treeCount() > 0) {
                        val condition =
                            L.callerFilter()
                        if (condition?.invoke(StackData(throwable, 0).callingClassName()) != false) {
                            Timber.e(throwable)
                        }
                    }
                } else {
                    // The contacts count comes from getContacts(false). The linked and pending
                    // counts come from getContacts(true), and contacts is asserted non-null below.
                    val contacts = phoneContacts.getContacts(false)
                    val linkedContacts = phoneContacts.getContacts(true)

                    // update contacts info, update profile info, update linked info
                    updateContactsInfo(false, contacts!!.size)
                    updateProfileInfo(false, phoneContacts.meProfile)
                    updateLinkedContactsInfo(false, SearchUtil.count(linkedContacts) { it.dbContact.fkLinkedFacebookContact != null })
                    // Example: 5 entries in the linked list, 3 with a linked friend and 1 with a
                    // tempNewInputHash, give a linked count of 3 and a sync count of 1.
                    updateSyncInfo(false, SearchUtil.count(linkedContacts) { it.dbContact.tempNewInputHash != null }, autoRunChecks)
                }
            }

        // Attempts the one-time import independently of the load above. importDone stops it after
        // the first run.
        importPhoneContactsIfPermitted()
    }

    /**
     * Subscribes to app-wide bus events, each bound to this activity. Handlers with
     * withMode(RxBusMode.Main) receive events on the main thread. Overrides should call super to
     * keep these handlers.
     */
    protected open fun registerBusEvents(savedInstanceState: Bundle?) {
        // Permissions for contacts granted?
        RxBusBuilder
            .create(ContactsPermissionsGranted::class.java)
            .bindTo(this)
            .subscribe { grantPermissionEvent ->
                reloadPhoneContacts(savedInstanceState == null)
                // In debug mode the friends count is reloaded as well.
                if (NetworkManager.debugMode) {
                    reloadFriends(false)
                }
            }

        // Un/Link a new friend to my profile facebook contact
        RxBusBuilder
            .create(ListItemSelected::class.java)
            .bindTo(this)
            .withQueue(this)
            .withMode(RxBusMode.Main)
            .subscribe { event ->
                if (event.section == R.string.my_profile) {
                    // A null item or friend reaches linkFriendContact as null, which clears the
                    // profile link.
                    val friend = (event.item as ItemContact?)?.getContact<LoadedFriend>()
                    linkFriendContact(friend?.friend)
                }
            }

        // Dialog Events
        RxBusBuilder
            .create(DialogInfoEvent::class.java)
            .bindTo(this@BaseMainActivity)
            .withQueue(this@BaseMainActivity)
            .withMode(RxBusMode.Main)
            .subscribe { event -> }

        // Premium status changed
        RxBusBuilder
            .create(CheckoutStateChangedEvent::class.java)
            .bindTo(this)
            .withQueue(this)
            .subscribe { event -> refreshPremiumStatus() }

        // Premium bought
        RxBusBuilder
            .create(CheckoutProductPurchasedEvent::class.java)
            .bindTo(this)
            .withQueue(this)
            .subscribe { event ->
                SnackbarUtil.showInfoSnackbarForBinding(binding, R.string.premium_bought_message, Snackbar.LENGTH_SHORT)
                // Reads the phone contacts with blockingGet inside the handler. If any linked
                // contact still has a tempNewInputHash and no pending-sync run happened yet, one
                // full update is started, guarded by the shared executedPendingSyncs flag.
                refreshPremiumStatus()

                if (SearchUtil.count(RxManager.getInstance().phoneContacts.blockingGet().getContacts(true)) {
                        it.dbContact.tempNewInputHash != null
                    } > 0 && !executedPendingSyncs) {
                    executedPendingSyncs = true
                    UpdateService.start(this, UpdateService.Type.UpdateAllAfterPrepare, true)
                }
            }

        // Auto Sync finished
        AutoSyncManager.subscribeToAutoSyncFinished(this)
        // Every finished sync reloads the counts, but only manual runs that are not prepare-only
        // give feedback. changedCount is checked first, so 2 changes with errors still open the
        // list dialog rather than the error snackbar.
        RxBusBuilder
            .create(AutoSyncFinished::class.java)
            .bindTo(this)
            .withQueue(this)
            .withMode(RxBusMode.Main)
            .subscribe { event ->
                if (L.isEnabled() && Timber.treeCount() > 0) {
                    val condition = L.callerFilter()
                    if (condition?.invoke(StackData(null, 0).callingClassName()) != false) {
                        Timber.d("Auto Sync fertig [type = " + event.type + ", prepareOnly = " + event.prepareOnly + ", manual = " + event.manual + "]")
                    }
                }
                reloadPhoneContacts(false)
                if (event.manual) {
                    if (!event.prepareOnly) {
                        if (event.changedCount > 0) {
                            showChangedContactsDialog()
                        } else if (!event.hasErrors) {
                            SnackbarUtil.showInfoSnackbarForBinding(
                                binding,
                                R.string.no_new_contact_image,
                                Snackbar.LENGTH_SHORT
                            )
                        } else if (event.hasErrors) {
                            SnackbarUtil.showErrorSnackbarForBinding(
                                binding,
                                R.string.errors_occurred_check_notification,
                                Snackbar.LENGTH_SHORT
                            )
                        }
                    }
                }
            }

        // Import Friends Job events
        RxBusBuilder
            .create(ImportFriendsJobEvent::class.java)
            .bindTo(this)
            .withQueue(this)
            .withMode(RxBusMode.Main)
            .subscribe { event ->
                DialogProgress.dismissCurrent()
                // Friends are cleared in RxManager and reloaded with resetImport = true, so no
                // contact import is attempted. The progress dialog from the service-started event
                // is dismissed just before.
                RxManager.getInstance().clearFriends()
                reloadFriends(true)
                DialogInfo.create(
                    -1,
                    MainApp.getPrefs().darkTheme(),
                    event.title,
                    event.message,
                    R.string.ok,
                    null, null, null, null
                ).show(this)
            }

        // Import Friends Service events
        RxBusBuilder
            .create(ImportingFriendsInServiceStarted::class.java)
            .bindTo(this)
            .withQueue(this)
            .withMode(RxBusMode.Main)
            .subscribe { event ->
                DialogProgress.create(
                    R.string.info_import_service_title,
                    R.string.info_import_service_text,
                    true
                ).show(this)
            }

        // Update Counts events
        RxBusBuilder
            .create(UpdateCountsEvents::class.java)
            .bindTo(this)
            .subscribe { event ->
                if (event.updateContacts)
                    // Each flag reloads only its own count. Friends reload with resetImport =
                    // true.
                    reloadPhoneContacts(false)
                if (event.updateFriends)
                    reloadFriends(true)
            }

        // Theme changed
        RxBusBuilder
            .create(ThemeChangedEvent::class.java)
            .bindTo(this)
            .withQueue(this)
            .withMode(RxBusMode.Main)
            .subscribe { event -> recreate() }
    }

    // ---------------------
    // GDPR handling
    // ---------------------

    override fun onConsentKnown(consent: GDPRConsentState, consentChangedByUser: Boolean) {
        // With NO_CONSENT the premium checkout is offered instead. Any other consent state needs
        // no action here.
        if (consent.consent == GDPRConsent.NO_CONSENT) {
            showPremiumCheckout()
        }
    }

    override fun onConsentRequired(data: GDPRPreperationData) {
        // Shows the consent dialog for the country supplied in the prepared data.
        GDPR.getInstance().showDialog(this, gdprSetup, data.country)
    }

    private fun showGdprDialog() {
        // Starts the consent check. The result arrives through onConsentKnown or
        // onConsentRequired.
        GDPR.getInstance().checkConsent(this, gdprSetup)
    }

    private fun showChangedContactsDialog() {
        // Returns early while a ListDialog is already shown, so the intent path and the sync
        // events do not stack dialogs.
        if (supportFragmentManager.findFragmentByTag(ListDialog::class.java.name) != null)
            return

        if (L.isEnabled() && Timber.treeCount() > 0) {
            val condition = L.callerFilter()
            if (condition?.invoke(StackData(null, 0).callingClassName()) != false) {
                Timber.d("Geänderte Kontakte anzeigen")
            }
        }
        // showAllowingStateLoss lets the dialog open even when this runs after the activity saved
        // its state.
        ListDialog.newInstance(-1, ListDialog.Type.ChangedContacts, null).showAllowingStateLoss(this)
    }

    private fun refreshPremiumStatus() {
        // Called at start-up, from checkout events and from the purchase callbacks. It removes the
        // progress placeholder, adjusts the buy entry, rewrites the header email and sends free
        // users through the consent check.
        val isPremium = CheckoutManager.getInstance().isSkuBought("pro", this)

        drawer?.removeItem(ID.ID_PROGRESS_PRO_STATUS.ordinal.toLong())

        // as? gives null once an earlier premium refresh removed the entry, so the buy entry is
        // changed only while it still exists.
        val item = drawer?.getDrawerItem(ID.ID_BUY_PREMIUM.ordinal.toLong()) as? PrimaryDrawerItem
        if (item != null) {
            if (isPremium) {
                drawer?.removeItem(ID.ID_BUY_PREMIUM.ordinal.toLong())
            } else {
                item.withEnabled(true)
                drawer?.adapter?.notifyAdapterDataSetChanged()
            }
        }

        // The header holds exactly the one profile added in initDrawer, so index 0 is that
        // profile.
        val profile = mAccountHeader.profiles[0] as IProfile
        if (isPremium) {
            profile.withEmail(getString(R.string.premium_version_short))
        } else {
            val s = getString(R.string.free_version)
            // Upper-cases only the first character, e.g. "free version" becomes "Free version".
            val newString = s[0].toString().uppercase(Locale.getDefault()) + s.substring(1)
            profile.withEmail(newString)
        }

        // Free users go through the consent check on each refresh; with no consent, onConsentKnown
        // opens the checkout.
        if (!isPremium)
            showGdprDialog()

        // The header shows the new email only after updateProfile.
        mAccountHeader.updateProfile(profile)
    }

    /**
     * Sets or clears the friend link on the ME profile contact (isDummy), using the cached
     * linked-contacts list. A null friend removes the link.
     */
    private fun linkFriendContact(friend: DBFriend?) {
        val friendId: Long? = friend?.id
        // Takes the first isDummy contact from the linked list and blocks the calling thread until
        // it is found. blockingFirst throws when no such contact exists.
        val contact = RxManager.getInstance().phoneContacts
            .map { phoneContacts -> phoneContacts.getContacts(true) }
            .toObservable()
            .flatMapIterable { contacts -> contacts }
            .filter { contact -> contact.dbContact.isDummy }
            .blockingFirst()
        // The in-memory contact gets the new id first (null unlinks), then the database link is
        // written, so the profile tile updated next reflects the change.
        contact.dbContact.setFkLinkedFacebookContact(friendId)
        DBManager.linkContact(contact, friend)
        updateProfileInfo(false, contact)
        // The linked count is recounted from a fresh fetch of the phone contacts.
        val contacts =
            RxManager.getInstance().phoneContacts.blockingGet()
                .getContacts(true)
        updateLinkedContactsInfo(
            false,
            SearchUtil.count(contacts) { it.dbContact.fkLinkedFacebookContact != null })
    }

    private fun showPremiumCheckout() {
        // Starts the purchase of "pro". Both callbacks forward to the app first and then refresh
        // the drawer and header.
        CheckoutManager.getInstance().buyItem(
            "pro",
            this,
            object : ICheckoutCallback {
                override fun onStateChanged(event: CheckoutStateChangedEvent) {
                    MainApp.getInstance().onStateChanged(event)
                    refreshPremiumStatus()
                }

                override fun onProductPurchased(event: CheckoutProductPurchasedEvent) {
                    MainApp.getInstance().onProductPurchased(event)
                    refreshPremiumStatus()
                }
            }
        )
    }

    /**
     * The dialog id buy_premium_version is matched in onDialogEvent, where event.isPositive() starts
     * checkout.
     */
    private fun showBuyPremiumDialog() {
        DialogInfo.create(
            R.string.buy_premium_version,
            MainApp.getPrefs().darkTheme(),
            R.string.buy_premium_version,
            R.string.info_premium_version,
            R.string.ok,
            R.string.cancel,
            null,
            null,
            null
        ).show(this)
    }

    // ---------------------
    // import & auto sync
    // ---------------------

    private fun importPhoneContactsIfPermitted() {
        // Three gates in order: import not yet done, runtime contact permissions granted, subclass
        // check passed. importDone is set only after all three, so a denied permission leaves a
        // later call free to try again.
        if (importDone)
            return

        val permissions = PermissionsUtil.contactPermissions
        val hasMyPermissions = PermissionsUtil.hasAllPermissions(this, *permissions)
        if (!hasMyPermissions)
            return

        if (!hasContactsPermission())
            return

        // Set before the asynchronous work, so the overlapping calls from reloadFriends and
        // reloadPhoneContacts cannot start a second import.
        importDone = true

        // Combines phone contacts with the friend list, imports both in one database call off the
        // main thread, and receives the number of imported contacts.
        RxManager.getInstance()
            .phoneContacts
            .zipWith(
                RxManager.getInstance().friends.toList(),
                { phoneContacts, friends -> Pair<LoadedPhoneContactsData, MutableList<LoadedFriend>>(phoneContacts, friends) }
            )
            .map { data ->
                DBManager.importContacts(
                    data.first,
                    data.second
                )
            }
            .compose(RxUtil.singleIoToMainTransformer<Int>())
            .subscribe { count, error ->
                if (error != null) {
                    if (L.isEnabled() && Timber.treeCount() > 0) {
                        val condition = L.callerFilter()
                        if (condition?.invoke(StackData(error, 0).callingClassName()) != false) {
                            Timber.e(error)
                        }
                    }
                } else {
                    // Only runs when something was imported: it shows the count, clears both
                    // caches and reloads both counts. The reload's import attempt returns early
                    // because importDone is already true.
                    if (count > 0) {
                        SnackbarUtil.showInfoSnackbarForBinding(binding,getString(R.string.auto_import_info, count),Snackbar.LENGTH_LONG)
                        RxManager.getInstance().clearFriends()
                        RxManager.getInstance().clearPhoneContacts()
                        reloadPhoneContacts(false)
                        reloadFriends(true)
                    }
                }
            }
    }

    /**
     * Opens the changed-contacts list when the intent has the autosync extra. Only the key's
     * presence is checked; its value is not read.
     */
    private fun handleAutoSyncIntent(intent: Intent?) {
        val extras = intent?.extras
        if (intent != null && extras != null && extras.containsKey("autosync")) {
            if (L.isEnabled() && Timber.treeCount() > 0) {
                val condition = L.callerFilter()
                if (condition?.invoke(StackData(null, 0).callingClassName()) != false) {
                    Timber.d("Intent mit AutoSync Tag erhalten")
                }
            }

            showChangedContactsDialog()
            // Removing the extra means later checks of this same intent object no longer see it,
            // so the dialog does not open again.
            intent.removeExtra("autosync")
        }
    }

    // ---------------------
    // menu
    // ---------------------

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        IconicsMenuInflaterUtil.inflate(menuInflater, this, R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home button closes an open drawer and otherwise finishes the activity. isOpen!!
            // requires the drawer to have been built.
            android.R.id.home -> {
                val isOpen = drawer?.isDrawerOpen
                if (isOpen!!)
                    drawer?.closeDrawer()
                else
                    finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    // ---------------------
    // overrides
    // ---------------------

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btLink ->
                ListActivityBundleBuilder()
                    .withId(R.string.calc_similarities)
                    .withType(ListActivity.Type.Simils)
                    .start(this)
            R.id.btDownloadImages -> {
                // Does nothing when no image downloader is set.
                NetworkManager.imageDownloader?.prepareDownload(this)
            }
            R.id.btImport -> BottomSheetDialogImport.newInstance().show(this)
            R.id.btShowFAQ -> IntentUtil.openUrl(
                this,
                "https://docs.example/faq-cosy"
            )
            R.id.btSync -> {
                // A running UpdateService blocks a second sync; only a snackbar is shown.
                if (isServiceRunning(
                        UpdateService::class.java
                    )
                )
                    SnackbarUtil.showInfoSnackbarForBinding(
                        binding,
                        R.string.error_already_syncing,
                        Snackbar.LENGTH_LONG
                    )
                else {
                    // Counts phone contacts in the database whose tempNewInputHash is not null.
                    val pendingChanges = MainApp.getDatabase().count(
                        DBPhoneContact::class.java,
                        DBPhoneContact.tempNewInputHashProperty.isNotNull()
                    )
                    // With 0 pending, a check-and-update run starts at once. With, say, 4 pending,
                    // the question dialog shows 4 and its answer returns to onDialogEvent under
                    // the id R.id.btSync.
                    if (pendingChanges == 0) {
                        UpdateService.start(
                            this,
                            UpdateService.Type.CheckAllAndUpdateOrPrepare,
                            true
                        )
                        SnackbarUtil.showInfoSnackbarForBinding(
                            binding,
                            R.string.info_auto_sync_started_manually,
                            Snackbar.LENGTH_LONG
                        )
                    } else {
                        DialogInfo.create(
                            R.id.btSync,
                            MainApp.getPrefs().darkTheme(),
                            R.string.settings_auto_sync,
                            getString(R.string.auto_sync_pending_changes_question, pendingChanges),
                            R.string.auto_sync_pending_changes_update,
                            null,
                            R.string.auto_sync_pending_changes_recheck,
                            null,
                            null
                        ).showAllowingStateLoss(this)
                    }
                }
            }
            R.id.btContact -> {
                // With logging enabled, the user is asked first and only a positive answer sends
                // feedback, in onDialogEvent. Without logging, feedback is sent directly.
                if (MainApp.getPrefs().enableLogs()) {
                    DialogInfo.create(
                        R.id.btContact,
                        MainApp.getPrefs().darkTheme(),
                        R.string.privacy_information_feedback_title,
                        R.string.privacy_information_feedback_text,
                        R.string.privacy_information_feedback_append,
                        R.string.privacy_information_feedback_dont_append,
                        null,
                        null,
                        null
                    ).show(this)
                } else {
                    LogManager.sendFeedback()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Only users with known purchases but without "pro" get the consent check on resume.
        if (CheckoutManager.getInstance().hasPurchases() && !CheckoutManager.getInstance()
                .isSkuBought("pro", this)
        ) {
            showGdprDialog()
        }
        // The setup check runs on every resume, after the consent check.
        SetupActivity.launchSetupIfNeeded(this)
    }

    override fun onDestroy() {
        // Stops the checkout started in inflateBinding before the activity is torn down.
        CheckoutManager.getInstance().stopActivityCheckout()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An autosync intent that reaches the existing activity is handled the same way as at
        // creation.
        handleAutoSyncIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDialogEvent(event: BaseDialogEvent) {
        // Subclasses see every dialog event first; only the events they leave unhandled reach the
        // ids below.
        if (!handleDialogEvent(event)) {
            when (event) {
                is DialogInfoEvent -> {
                    // Only the positive answer of the premium dialog acts. A cancel falls through
                    // and matches none of the ids below.
                    if (event.dialogId == R.string.buy_premium_version && event.isPositive()) {
                        showPremiumCheckout()
                        return
                    }
                    if (event.dialogId == R.id.btSync) {
                        // Either answer first checks for a running sync. event.isNeutral() then starts a
                        // new check, and event.isPositive() opens the report instead.
                        if (event.isPositive() || event.isNeutral()) {
                            if (isServiceRunning(
                                    UpdateService::class.java
                                )
                            )
                                SnackbarUtil.showInfoSnackbarForBinding(
                                    binding,
                                    R.string.error_already_syncing,
                                    Snackbar.LENGTH_LONG
                                )
                            else {
                                if (event.isNeutral()) {
                                    SnackbarUtil.showInfoSnackbarForBinding(
                                        binding,
                                        R.string.info_auto_sync_started_manually,
                                        Snackbar.LENGTH_LONG
                                    )
                                    UpdateService.start(
                                        this,
                                        UpdateService.Type.CheckAllAndUpdateOrPrepare,
                                        true
                                    )
                                } else {
                                    startActivity(Intent(this, ReportActivity::class.java))
                                }
                            }
                        }
                    } else if (event.dialogId == R.string.linked_contacts) {
                        if (event.isNeutral())
                            ListActivityBundleBuilder().withId(event.dialogId)
                                .withType(ListActivity.Type.Simils).start(this)
                    } else if (event.dialogId == R.string.contacts_waiting_for_sync) {
                        if (event.isNeutral()) {
                            // Reuses the sync button logic, including the running-service and
                            // pending-changes checks.
                            onClick(binding.btSync)
                        }
                    } else if (event.dialogId == R.string.info_root_needed_but_not_found_title) {
                        // The "root not found" dialog only offers exit, so any answer closes the
                        // activity.
                        finish()
                    } else if (event.dialogId == R.string.info_root_needed_title) {
                        // A positive answer re-checks root access, treating a null root util as no
                        // root, and stores the result. Without root, the not-found dialog follows
                        // and its answer finishes the activity. Any other answer finishes at once.
                        if (event.isPositive()) {
                            val hasRoot =
                                RootManager.getRootUtil()?.isRootAccessGranted() ?: false
                            MainApp.getPrefs().rootWasGivenOnceAlready(hasRoot)
                            if (!hasRoot) {
                                DialogInfo.create(
                                    R.string.info_root_needed_but_not_found_title,
                                    MainApp.getPrefs().darkTheme(),
                                    R.string.info_root_needed_but_not_found_title,
                                    R.string.info_root_needed_but_not_found_text,
                                    R.string.exit,
                                    null,
                                    null,
                                    null,
                                    null
                                ).show(this)
                            }
                        }  else {
                            finish()
                        }
                    } else if (event.dialogId == R.id.btContact) {
                        if (event.isPositive())
                            LogManager.sendFeedback()
                    }
                }
                is DialogListEvent -> {
                }
                is DialogFastAdapter.DialogFastAdapterEvent -> {
                    // A profile pick from the dialog list links that friend; a null item unlinks.
                    if (event.dialogId == R.string.my_profile) {
                        val friend =
                            (event.item as ItemContact?)?.getContact<DBFriend>()
                        linkFriendContact(friend)
                    }
                }
            }
        }
    }

    // ---------------------
    // overrides
    // ---------------------

    override fun onBackPressed() {
        // Back closes an open drawer first. A null drawer counts as closed, so the default back
        // handling runs.
        if (drawer?.isDrawerOpen == true)
            drawer?.closeDrawer()
        else
            super.onBackPressed()
    }

    private fun updateButtonIcons() {
        // All four buttons get 18dp white icons with 2dp padding as left compound drawables, and
        // the import and download-images buttons share the same icon.
        binding.btImport.setCompoundDrawablesWithIntrinsicBounds(
            IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_file_download).color(Color.WHITE)
                .sizeDp(18).paddingDp(2),
            null, null, null
        )
        binding.btLink.setCompoundDrawablesWithIntrinsicBounds(
            IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_link).color(Color.WHITE).sizeDp(18).paddingDp(2),
            null, null, null
        )
        binding.btDownloadImages.setCompoundDrawablesWithIntrinsicBounds(
            IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_file_download).color(Color.WHITE)
                .sizeDp(18).paddingDp(2),
            null, null, null
        )
        binding.btSync.setCompoundDrawablesWithIntrinsicBounds(
            IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_autorenew).color(Color.WHITE).sizeDp(18)
                .paddingDp(2),
            null, null, null
        )
    }
}
