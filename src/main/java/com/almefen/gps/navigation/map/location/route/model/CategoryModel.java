/*
 * Serializable category record with an id, an active flag and a name, all kept as strings, plus a
 * list of SubCatModel entries that starts empty.
 */
package com.almefen.gps.navigation.map.location.route.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryModel implements Serializable {
    public String id;
    public String is_active;
    public String name;
    /**
     * Serializing a CategoryModel succeeds only if every SubCatModel in this list is serializable
     * as well.
     */
    public ArrayList<SubCatModel> sub_category = new ArrayList<>();

    public String getId() {
        return this.id;
    }

    public String getIs_active() {
        return this.is_active;
    }

    public String getName() {
        return this.name;
    }

    public ArrayList<SubCatModel> getSub_category() {
        return this.sub_category;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSub_category(ArrayList<SubCatModel> sub_category) {
        this.sub_category = sub_category;
    }
}
