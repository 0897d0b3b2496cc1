/*
 * Holds a manifest's id, secret, app and API versions and a list of privileges, trimming
 * surrounding whitespace from the id, secret and app version as they are set. The class is its own
 * Comparator over privileges and orders them by name, so sortPrivilegeList and equals can line two
 * lists up. Equality rests on the id, the secret and the privilege names, and the two version
 * fields play no part in either equals or hashCode.
 */
package com.ps.bada.util.object;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class ManifestXml implements Comparator<Privilege> {

    private String id;

    private String secret;

    private String appVersion;

    private String apiVersion;

    /**
     * Stays null until the first addPrivilege call, so callers of getPrivilegeList must handle
     * null.
     */
    private List<Privilege> privilegeList;

    public final String getId() {

        return id;
    }

    /**
     * Null is stored as is; otherwise leading and trailing whitespace is dropped, so " abc " and
     * "abc" make equal manifests.
     */
    public final void setId(final String id) {

        this.id = id;

        if (this.id != null) {
            this.id = this.id.trim();
        }
    }

    public final String getSecret() {

        return secret;
    }

    public final void setSecret(final String secret) {

        this.secret = secret;

        if (this.secret != null) {
            this.secret = this.secret.trim();
        }
    }

    public final String getAppVersion() {

        return this.appVersion;
    }

    public final void setAppVersion(final String appVersion) {

        this.appVersion = appVersion;

        if (this.appVersion != null) {
            this.appVersion = this.appVersion.trim();
        }
    }

    /**
     * Descriptions: Returns the version of the API, "1.0" if none is set
     *
     * @return version of the API
     */
    public String getApiVersion() {
        return (apiVersion == null) ? "1.0" : apiVersion;
    }

    /**
     * Descriptions: Sets the version of the API
     *
     * @param apiVersion - the version of the API
     */
    public void setApiVersion(final String apiVersion) {
        // Unlike the other setters, the value is not trimmed, and setting null brings back the
        // "1.0" default from getApiVersion.
        this.apiVersion = apiVersion;
    }

    public final void addPrivilege(final Privilege privilege) {

        if (this.privilegeList == null) {
            this.privilegeList = new ArrayList<Privilege>();
        }

        // Duplicates are kept, and equals matches names by count, so the order in which privileges
        // were added never matters to it.
        this.privilegeList.add(privilege);
    }

    public final List<Privilege> getPrivilegeList() {

        return this.privilegeList;
    }

    public final void sortPrivilegeList() {

        if (this.privilegeList != null) {
            // Sorts in place using compare, so the order later seen through getPrivilegeList
            // changes.
            Collections.sort(this.privilegeList, this);
        }
    }

    @Override
    public final boolean equals(Object anObject) {

        boolean equal = true;

        if (anObject instanceof ManifestXml) {

            ManifestXml manifestXml = (ManifestXml)anObject;

            equal = ((this.getId() == null) ? manifestXml.getId() == null : this.getId().equals(
                manifestXml.getId()));

            if (equal) {
                equal = ((this.getSecret() == null) ? manifestXml.getSecret() == null :
                    this.getSecret().equals(manifestXml.getSecret()));
            }

            // Both lists must be null, or both present with the same size; names are then matched
            // pair by pair, so ["b","a"] equals ["a","b"] but ["a","a"] does not equal ["a","b"].
            // Sorting rewrites the stored order of both manifests' lists as a side effect.
            if (equal) {
                if (this.getPrivilegeList() == null) {
                    equal = manifestXml.getPrivilegeList() == null;
                } else if (manifestXml.getPrivilegeList() != null) {

                    int len1 = this.getPrivilegeList().size();
                    int len2 = manifestXml.getPrivilegeList().size();

                    if (len1 == len2) {

                        // both lists are sorted by name so they can be compared position by position
                        this.sortPrivilegeList();
                        manifestXml.sortPrivilegeList();

                        for (int i = 0; equal && i < len1; i++) {

                            String name1 = this.getPrivilegeList().get(i).getName();
                            String name2 = manifestXml.getPrivilegeList().get(i).getName();

                            equal = ((name1 == null) ? name2 == null : name1.equals(name2));
                        }
                    } else {
                        equal = false;
                    }
                } else {
                    equal = false;
                }
            }
        } else {
            equal = false;
        }

        return equal;
    }

    @Override
    public final int hashCode() {

        // Built from id and secret alone, so manifests that equals calls equal hash alike.
        return Objects.hash(this.getId(), this.getSecret());
    }

    @Override
    public int compare(Privilege pOne, Privilege pTwo) {

        int result = 0;

        // A null name sorts before every name. A null privilege compares as equal (0) to any.
        if (pOne != null && pTwo != null && pOne.getName() != null && pTwo.getName() != null) {

            result = pOne.getName().compareTo(pTwo.getName());
        } else if (pOne != null && pTwo != null) {

            // Each side maps to 0 if its name is null and 1 otherwise, so a null name against "a"
            // gives 0 - 1 = -1, and two null names give 0.
            result = (pOne.getName() == null ? 0 : 1) - (pTwo.getName() == null ? 0 : 1);
        }

        return result;
    }
}
