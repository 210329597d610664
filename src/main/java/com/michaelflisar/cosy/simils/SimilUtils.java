/*
 * Scores how closely one phone contact matches each friend, saves each result as a DBSimil row,
 * and offers comparators to rank the results. For every friend, the score comes from the network's
 * own calculator when it gives one; otherwise a bigram NGramDistance over the lowercased,
 * NFD-normalized names is used. createLoadedSimil runs calculateSimils with plain persist and no
 * progress output, then sorts the rows with bySimilarity before wrapping them in a LoadedSimil.
 * The remaining helpers cover table creation, rounding a score to a percent step and Unicode
 * normalization.
 */
package com.michaelflisar.cosy.simils;

import androidx.core.util.Pair;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.classes.LoadedSimil;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.db.tables.DBSimil;
import com.michaelflisar.cosy.implementations.NetworkManager;
import com.michaelflisar.cosy.networks.INetworkSimilCalculator;
import com.michaelflisar.cosy.recyclerview.items.ItemSimil;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SimilUtils
{
    public interface IReporter
    {
        public void report(int index, int total);
    }

    /**
     * Puts non-null rows first in descending similarity and null rows last, so the best match sits
     * at index 0.
     */
    public static final Comparator<DBSimil> bySimilarity = new Comparator<DBSimil>() {

        @Override
        public int compare(DBSimil lhs, DBSimil rhs)
        {
            if (rhs == null && lhs == null)
            {
                return 0;
            } else if (rhs == null && lhs != null)
            {
                return -1;
            } else if (rhs != null && lhs == null)
            {
                return 1;
            } else
            {
                // The sign flip turns the ascending compareTo of the similarity values into
                // descending order.
                return -1 * lhs.getSimilarity().compareTo(rhs.getSimilarity());
            }
        }
    };

    public static final Comparator<ItemSimil> itemBySimilarity = new Comparator<ItemSimil>() {

        @Override
        public int compare(ItemSimil lhs, ItemSimil rhs)
        {
            // An item without a match ranks as similarity 0 and so sorts last among
            // non-negative values.
            double l = lhs.getSimil().getSimil() != null ? lhs.getSimil().getSimil().getSimilarity() : 0;
            double r = rhs.getSimil().getSimil() != null ? rhs.getSimil().getSimil().getSimilarity() : 0;
            return -Double.valueOf(l).compareTo(r);
        }
    };

    /**
     * The returned pair holds the highest-scoring row and all rows in the friends' iteration
     * order. An empty collection gives a null best and an empty list.
     */
    private static Pair<DBSimil, List<DBSimil>> calculateSimils(LoadedPhoneContact phoneContact, Collection<DBFriend> friends, boolean loadWithProperties, IReporter reporter)
    {
        List<DBSimil> simils = new ArrayList<>();
        HashMap<Pair<Long, Long>, DBSimil> combis = new HashMap<>();

        DBSimil best = null;
        int size = friends.size();
        int counter = 0;
        for (DBFriend f : friends)
        {
            double similarity = calculateSimilarity(phoneContact, f);
            DBSimil simil = DBManager.createSimil(phoneContact.getId(), f.getId(), similarity, false);
            // Upsert matches on the contact id and friend id pair, so a recalculation replaces the
            // old row instead of adding a duplicate; persist always inserts.
            if (loadWithProperties)
                MainApp.getDatabase().upsert(simil, null, DBSimil.contactIdProperty, DBSimil.friendIdProperty);
            else
                MainApp.getDatabase().persist(simil);
            simils.add(simil);


            // The report is sent before the counter is incremented, so indexes run from 0 to size
            // - 1.
            if (reporter != null)
                reporter.report(counter, size);

            // The strict less-than keeps the first of several equal scores as best.
            if (best == null || best.getSimilarity() < simil.getSimilarity())
                best = simil;

            counter++;
        }

        return new Pair<>(best, simils);
    }

    public static LoadedSimil createLoadedSimil(HashMap<Long, DBFriend> friends, LoadedPhoneContact phoneContact)
    {
        // calculate simils
        Pair<DBSimil, List<DBSimil>> pair = calculateSimils(phoneContact, friends.values(), false,
                (index, total) -> ignoreProgress(index, total)
        );

        // sort simils
        Collections.sort(pair.second, SimilUtils.bySimilarity);

        // build LoadedSimil
        return new LoadedSimil(friends, phoneContact, pair.second);
    }

    /**
     * A null score from the network calculator falls through to the name comparison. A null
     * contact or friend takes part there as a null name, which nameSimilarity treats as empty.
     */
    private static double calculateSimilarity(LoadedPhoneContact contact, DBFriend friend)
    {
        Double similarity = null;

        INetworkSimilCalculator calculator = NetworkManager.INSTANCE.getSimilCalculator();
        if (calculator != null)
            similarity = calculator.calculateSimilarity(contact, friend);

        if (similarity == null) {
            String nameFriend = friend != null ? friend.getName() : null;
            String nameContact = contact != null ? contact.getName() : null;
            similarity = SimilUtils.nameSimilarity(nameFriend, nameContact);
        }

        return similarity;
    }

    /**
     * Gives a value from 0 to 1, where 1 means identical after normalization. Two empty or null
     * names score 1 and exactly one empty name scores 0, following NGramDistance's special case.
     */
    public static double nameSimilarity(String nameFriend, String nameContact)
    {
        if (nameContact == null)
            nameContact = "";
        if (nameFriend == null)
            nameFriend = "";
        nameFriend = nameFriend.toLowerCase();
        nameContact = nameContact.toLowerCase();

        // normalize names
        nameFriend = normalizeName(nameFriend, false);
        // Accents are kept, so NFD splits an accented letter into its base letter plus a combining
        // mark, and each counts as a separate character in the bigram comparison.
        nameContact = normalizeName(nameContact, false);

        NGramDistance ngram = new NGramDistance(2);
        return ngram.similarity(nameFriend, nameContact);
    }

    public static void createSimilTable()
    {
        MainApp.getDatabase().createTable(DBSimil.class);
    }

    // rounds up to the next multiple of 10 percent; null and 0 give 10
    public static int roundSimilarityPercent(Double d)
    {
        if (d == null)
            return 10;
        if (d == 0)
            return 10;
        // Example: 0.73 becomes 7.3, the ceiling gives 8, and the result is 80; 1.0 gives 100.
        return (int) Math.ceil(d * 10) * 10;
    }

    public static String normalizeName(String name, boolean removeAccents) {
        // NFD separates base letters from combining marks, which lets the ASCII filter below
        // remove the marks while keeping the base letters.
        name = Normalizer.normalize(name, Normalizer.Form.NFD);
        // The pattern removes every non-ASCII character, including non-Latin letters as well as
        // the marks.
        if (removeAccents)
            name = name.replaceAll("[^\\p{ASCII}]", "");
        return name;
    }

    /**
     * Serves as the do-nothing progress reporter that createLoadedSimil hands to calculateSimils.
     */
    private static void ignoreProgress(int index, int total)
    {

    }
}
