/*
 * Lazily builds and keeps shared reactive streams of phone contacts, of friends, and of the
 * similarities computed from both, and reuses each until it is cleared. Similarities are derived
 * by collecting all contacts and the friend map and opening a database transaction, then computing
 * one Simil per contact while posting progress. RxUtil.observableAppHooks ends that transaction
 * when the stream finishes or is disposed. Clearing contacts or friends also drops the similarity
 * stream, so the next getSimils call rebuilds it.
 */
package com.michaelflisar.cosy.rx;

import android.util.Pair;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.LoadedFriend;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.classes.LoadedPhoneContactsData;
import com.michaelflisar.cosy.classes.LoadedSimil;
import com.michaelflisar.cosy.classes.Simil;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.db.tables.DBSimil;
import com.michaelflisar.cosy.events.SimilProgressEvent;
import com.michaelflisar.cosy.implementations.NetworkManager;
import com.michaelflisar.cosy.networks.IImageDownloader;
import com.michaelflisar.cosy.simils.SimilUtils;
import com.michaelflisar.cosy.utils.PhoneContactUtil;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.rxbus2.RxBus;
import com.michaelflisar.swissarmy.old.holders.IntHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RxManager
{
  private static RxManager instance = null;

  public static RxManager getInstance()
  {
    if (instance == null)
      instance = new RxManager();
    return instance;
  }

  protected RxManager()
  {
  }

  /**
   * Each cached stream is null until its getter builds it, and a null field makes the next getter
   * call rebuild it.
   */
  private Single<LoadedPhoneContactsData> phoneContactsSingle = null;
  private Observable<LoadedFriend> friendsObservable = null;
  private Observable<Simil> similsObservable = null;

  public void removeFriend(LoadedFriend friend)
  {
    if (friendsObservable != null)
    {
      // Blocks until the cached friend list is collected, then rebuilds the stream from that list
      // without this friend, matched by equals.
      List<LoadedFriend> friends = RxManager.getInstance().getFriends().toList().blockingGet();
      friends.remove(friend);
      friendsObservable = Observable.fromIterable(friends).compose(RxUtil.observableSchedulers());
    }

    if (phoneContactsSingle != null)
    {
      // Collects the contacts whose linked friend id equals the removed friend's id and unlinks
      // each one in the database.
      List<LoadedPhoneContact> filteredContacts = RxManager.getInstance().getPhoneContacts()
          .map(pc -> pc.getContacts(true))
          .toObservable()
          .flatMapIterable(list -> list)
          .filter(c -> c.getDbContact().getFkLinkedFacebookContact() != null && c.getDbContact().getFkLinkedFacebookContact() == friend.getId())
          .toList().blockingGet();
      for (LoadedPhoneContact c : filteredContacts)
        DBManager.linkContact(c, null);
    }
  }

  public void clearPhoneContacts()
  {
    phoneContactsSingle = null;
    // Similarities depend on both contacts and friends, so dropping either input drops them too.
    clearSimils();
  }

  public void clearFriends()
  {
    friendsObservable = null;
    clearSimils();
  }

  public void clearSimils()
  {
    similsObservable = null;
  }

  public Observable<Simil> getSimils()
  {
    if (similsObservable == null)
    {
      // multicast versions of our observables
      Observable<HashMap> hotFriendsForSimils = getFriends().toList().toObservable().map(f -> buildFriendMap(f));
      Observable<LoadedPhoneContact> hotContacts = getPhoneContacts().flatMapObservable(pc -> contactsSource(pc));

      // defer runs buildSimilStream only on subscription, so the transaction and the per-run
      // counter are created when work starts rather than here.
      similsObservable = Observable.defer(() -> buildSimilStream(hotContacts, hotFriendsForSimils));
      similsObservable = similsObservable.compose(RxUtil.observableSchedulers());
    }
    return similsObservable;
  }

  public Observable<LoadedFriend> getFriends()
  {
    if (friendsObservable == null)
    {
      // Network import states come first, then database friends, and only LoadedFriend items pass
      // the filter. All of them are gathered into one list so the optional image downloader can
      // filter the whole list, and the result is flattened back to single friends.
      friendsObservable = Observable
          .concat(
              // load data from the network
              NetworkManager.INSTANCE.getFriendsImporter().observeImportState(),
              // load existing entries from database if we have some of them
              Observable.fromIterable(DBManager.getAllLoadedFriends())
          )
          // keep only loaded friends
          .filter(f -> f instanceof LoadedFriend)
          // build full friend list
          .cast(LoadedFriend.class).toList().toObservable()
          // let the image downloader process the friends if one is available
          .flatMap(friends -> {
            IImageDownloader imageDownloader = NetworkManager.INSTANCE.getImageDownloader();
            if (imageDownloader != null)
              return Observable.just(imageDownloader.filterFriends(friends));
            return Observable.just(friends);
          }).flatMapIterable(list -> list)
          .compose(RxUtil.observableSchedulers());
    }
    return friendsObservable;
  }

  public Single<LoadedPhoneContactsData> getPhoneContacts()
  {
    if (phoneContactsSingle == null)
    {
      // The import runs on first subscription, and singleSchedulers caches its result for later
      // subscribers.
      phoneContactsSingle = Single.fromCallable(() -> {
        return PhoneContactUtil.importPhoneContacts();
      });
      phoneContactsSingle = phoneContactsSingle.compose(RxUtil.singleSchedulers());
    }
    return phoneContactsSingle;
  }

  public Observable<Simil> getSimilsForContact(long contactId)
  {
    Single<HashMap> hotFriends = getFriends().toList().map(list -> {
      HashMap map = new HashMap();
      for (LoadedFriend f : list)
        map.put(f.getId(), f.getFriend());
      return map;
    });

    // singleOrError requires exactly one computed Simil for the contact, so the stream errors if
    // none or several match.
    return getSimils().filter(s -> s.getContact().getId() == contactId)
        .singleOrError().zipWith(hotFriends, (s, f) -> new Pair(s, f))
        .flatMapObservable(pair -> {
          Simil s = (Simil) pair.first;
          HashMap<Long, DBFriend> friends = (HashMap<Long, DBFriend>) pair.second;
          // Stored rows for the contact are sorted with SimilUtils.bySimilarity, and each row gets
          // its friend from the map by friend id; an id missing from the map yields a null friend.
          List<DBSimil> storedSimils = MainApp.getDatabase().queryModels(DBSimil.table, new DBSimil(), DBSimil.contactIdProperty.eq(contactId));
          Collections.sort(storedSimils, SimilUtils.bySimilarity);
          List<Simil> simils = new ArrayList<>();
          for (DBSimil d : storedSimils)
          {
            Simil simil = new Simil(s.getContact(), friends.get(d.getFriendId()), d);
            simils.add(simil);
          }
          return (Observable.fromIterable(simils));
        });
  }

  private static void prepareDatabase(Pair pair)
  {
    // Starts the transaction the similarity run writes in; the pair is not read.
    MainApp.getDatabase().beginTransaction();
  }

  private static Iterable<LoadedPhoneContact> pairToIterable(Pair pair)
  {
    return (List<LoadedPhoneContact>) pair.first;
  }

  private static Simil computeSimil(IntHolder counter, Pair pair, LoadedPhoneContact loadedPhoneContact)
  {
    counter.increment();
    // With 250 contacts, debugging logs at counts 100, 200 and 250.
    if (MainApp.getPrefs().advancedDebugging() && (counter.get() % 100 == 0 || counter.get() == ((List<LoadedPhoneContact>) pair.first).size()))
      L2.d("Similarity %d / %d berechnet", counter.get(), ((List<LoadedPhoneContact>) pair.first).size());
    LoadedSimil loadedSimil = SimilUtils.createLoadedSimil((HashMap) pair.second, loadedPhoneContact);
    // A progress event goes out for every contact, carrying the count so far and the total.
    RxBus.get().post(new SimilProgressEvent(counter.get(), ((List<LoadedPhoneContact>) pair.first).size()));
    return loadedSimil.toSimil();
  }

  private static void logError(Throwable e)
  {
    L2.e(e);
  }

  private static ObservableSource buildSimilStream(Observable<LoadedPhoneContact> hotContacts, Observable<HashMap> hotFriends)
  {
    IntHolder counter = new IntHolder(0);
    // toList waits for all contacts, and zipping with the single friend map yields one pair;
    // flatMapIterable then expands its contact list and maps each contact with computeSimil in
    // order.
    return hotContacts.toList().toObservable()
        // combine the contact list with the friend map
        .zipWith(hotFriends, (contacts, friends) -> new Pair(contacts, friends))
        .doOnNext(pair -> prepareDatabase(pair)) // start a transaction before the similarities are calculated
        .flatMapIterable(pair -> pairToIterable(pair), (p, c) -> computeSimil(counter, p, c))
        .doOnError(e -> logError(e))
        .compose(RxUtil.observableAppHooks());
  }

  private static HashMap buildFriendMap(List<LoadedFriend> list)
  {
    HashMap map = new HashMap();
    for (LoadedFriend f : list)
      map.put(f.getId(), f.getFriend());
    return map;
  }

  private static ObservableSource contactsSource(LoadedPhoneContactsData pc)
  {
    // Only the list returned by getContacts(true) feeds the similarity run.
    return Observable.fromIterable(pc.getContacts(true));
  }
}
