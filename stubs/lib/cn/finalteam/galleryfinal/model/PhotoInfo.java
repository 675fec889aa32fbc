// A stand-in for GalleryFinal's PhotoInfo, written from the app's calls (CreateFootprintActivity).
package cn.finalteam.galleryfinal.model;

/** A picked photo: the path of its file. */
public class PhotoInfo {

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
