/*
 * Recipe list model: a list of items, each with an id, a name, an image id, a materials string and
 * an optional attached detail.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.List;

public class RecipeListObj {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    /**
     * Serializable, and its detail field is a serializable DetailObj.ListBean, so an item can be
     * passed as one extra together with its detail.
     */
    public static class Item implements Serializable {
        private String id;
        private String name;
        private String imageid;
        private String materials;
        private DetailObj.ListBean detail;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageid() {
            return imageid;
        }

        public String getMaterials() {
            return materials;
        }

        public DetailObj.ListBean getDetail() {
            return detail;
        }

        /**
         * Lets a detail be attached to an item after the list was built.
         */
        public void setDetail(DetailObj.ListBean detail) {
            this.detail = detail;
        }
    }
}
