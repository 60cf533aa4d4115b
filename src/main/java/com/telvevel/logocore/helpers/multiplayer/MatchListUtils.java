/*
 * Prepares a list of opponent matches for display by modifying the given ArrayList in place.
 * Filtering keeps only non-cancelled, non-rejected items in the Requests, Progress and Finished
 * groups. Sorting orders groups with Requests first, puts headers and playable Progress items
 * first within a group, and otherwise puts newest first. Header insertion appends a header for
 * each group that has real matches, optionally a footer, and removes headers whose group is empty.
 * sortMatches reads every item's group, so items must have a non-null group, which filtering
 * guarantees.
 */
package com.telvevel.logocore.helpers.multiplayer;

import com.telvevel.logocore.models.multiplayer.OpponentMatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.ListIterator;

public class MatchListUtils {
    /**
     * A null or empty map, a missing key or a null value all give false, so callers never unbox a
     * null.
     */
    private static boolean getBooleanOrFalse(String key, HashMap<String, Boolean> map) {
        if (map == null || map.isEmpty() ||
                !map.containsKey(key) || map.get(key) == null) {
            return false;
        }
        return map.get(key);
    }

    /**
     * Iterates through a match list and removes any match outside the requests, progress and finished groups,
     * as well as any match without a status or with a canceled or rejected status
     *
     * @param matches The match list to process
     */
    public static void removeNonActiveMatches(ArrayList<OpponentMatch> matches) {
        ListIterator<OpponentMatch> iterator = matches.listIterator();

        while (iterator.hasNext()) {
            OpponentMatch match = iterator.next();
            String group = match.getGroup();
            String status = match.getStatus();

            if (group != null && (group.equals("Requests") || group.equals("Progress") || group.equals("Finished"))) {
                if (status == null || (status.equals("Canceled") || status.equals("Rejected"))) {
                    iterator.remove();
                }
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Sorts in place with a stable sort, so items that compare equal keep their input order.
     */
    public static void sortMatches(ArrayList<OpponentMatch> matches) {
        // Sort the match list by group (requests, progress, finished, etc)
        Collections.sort(matches, (match1, match2) -> {
            final String group1 = match1.getGroup();
            final String group2 = match2.getGroup();

            // If the groups match, sort by createdAt timestamp
            if (group1.equals(group2)) {
                // A header is checked before the playable and date rules, so it rises above every
                // other item in its group.
                if (match1.isHeaderItem()) {
                    return -1;
                } else if (match2.isHeaderItem()) {
                    return 1;
                } else {

                    // PLAYABLE matches should always bubble to the top
                    if (group1.equals("Progress") && match1.isPlayable() && !match2.isPlayable()) {
                        return -1;
                    }
                    if (group2.equals("Progress") && match2.isPlayable() && !match1.isPlayable()) {
                        return 1;
                    }

                    // Default to latest match
                    final long matchDate1 = match1.getCreatedAt();
                    final long matchDate2 = match2.getCreatedAt();

                    // Newest first: createdAt values 200 and 100 give -1, so the match at 200
                    // comes first.
                    return (matchDate1 < matchDate2 ? 1 : (matchDate1 == matchDate2 ? 0 : -1));
                }
            }

            // Check Requests group
            if (group1.equals("Requests")) {
                return -1;
            }
            if (group2.equals("Requests")) {
                return 1;
            }

            // Check Progress group
            if (group1.equals("Progress")) {
                return -1;
            }
            if (group2.equals("Progress")) {
                return 1;
            }

            // Check Finished Group
            if (group1.equals("Finished")) {
                return -1;
            }
            if (group2.equals("Finished")) {
                return 1;
            }

            // Two groups outside the known three compare as equal, so the stable sort keeps their
            // relative order.
            return 0;
        });
    }

    /**
     * New headers and footers are appended to the end of the list, so a later sortMatches is
     * needed to move headers to the top of their groups.
     */
    public static void insertGroupHeaders(ArrayList<OpponentMatch> matches, HashMap<String, Boolean> groupKeys) {
        ArrayList<String> existingGroupHeaders = new ArrayList<>();
        ArrayList<String> existingGroupFooters = new ArrayList<>();
        ArrayList<String> existingOpponentGroups = new ArrayList<>();

        // The first pass sorts existing groups into three sets: groups with headers, groups with
        // footers, and groups with real matches.
        for (OpponentMatch match : matches) {
            String group = match.getGroup();

            if (match.isHeaderItem()) {
                if (!existingGroupHeaders.contains(group)) {
                    existingGroupHeaders.add(group);
                }
            } else if (match.isFooterItem()) {
                if (!existingGroupFooters.contains(group)) {
                    existingGroupFooters.add(group);
                }
            } else {
                // OpponentMatch can not be null at this point
                if (!existingOpponentGroups.contains(group)) {
                    existingOpponentGroups.add(group);
                }
            }
        }

        for (String group : existingOpponentGroups) {
            // add group if not exists
            if (!existingGroupHeaders.contains(group)) {
                OpponentMatch header = new OpponentMatch();
                header.setGroup(group);
                header.setHeaderItem(true);

                matches.add(header);

                existingGroupHeaders.add(group);
            }

            // A footer is added only when groupKeys maps the group to true and the group has no
            // footer yet.
            boolean hasGroupKey = getBooleanOrFalse(group, groupKeys);
            if (hasGroupKey && !existingGroupFooters.contains(group)) {
                OpponentMatch footer = new OpponentMatch();
                footer.setGroup(group);
                footer.setFooterItem(true);

                matches.add(footer);

                existingGroupFooters.add(group);
            }
        }

        // delete header if no existing group
        for (String group : existingGroupHeaders) {
            if (!existingOpponentGroups.contains(group)) {
                ListIterator<OpponentMatch> iterator = matches.listIterator();

                while (iterator.hasNext()) {
                    OpponentMatch match = iterator.next();

                    if (match.isHeaderItem() && match.getGroup().equals(group)) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}
