/*
 * Recipe detail model. The outer class only namespaces ListBean, which holds a name, an image id,
 * a material list and a step list.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.List;

public class DetailObj {

    /**
     * Serializable together with both nested element types, so a whole detail can be written into
     * a Bundle. A non-serializable element would make that write fail.
     */
    public static class ListBean implements Serializable {
        private String name;
        private String imageid;
        private List<MaterialListBean> materialList;
        private List<StepListBean> stepList;

        public String getName() {
            return name;
        }

        public String getImageid() {
            return imageid;
        }

        /**
         * Returns null, not an empty list, when unset, so check before iterating.
         */
        public List<MaterialListBean> getMaterialList() {
            return materialList;
        }

        public List<StepListBean> getStepList() {
            return stepList;
        }

        public static class MaterialListBean implements Serializable {
            private String name;
            private String dosage;

            public String getName() {
                return name;
            }

            public String getDosage() {
                return dosage;
            }
        }

        public static class StepListBean implements Serializable {
            private String details;
            private String imageid;

            public String getDetails() {
                return details;
            }

            public String getImageid() {
                return imageid;
            }
        }
    }
}
