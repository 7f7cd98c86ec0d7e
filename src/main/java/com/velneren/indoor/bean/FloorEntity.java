/*
 * Serializable bean for one floor of a scene, holding its map image size in pixels, its real size
 * in meters and a grid precision. The grid methods derive how many cells fit across the floor and
 * how many pixels each cell covers, returning 0 whenever a needed value is 0. Instances are
 * ordered by floorSort through compareTo. Many fields have both boxed and primitive setters.
 */
package com.velneren.indoor.bean;

import java.io.Serializable;
import java.util.Date;

public class FloorEntity implements Serializable, Comparable<Object>{

    public static final String IMAGE_FORMAT_PNG = "png";
    public static final String IMAGE_FORMAT_JPG = "jpg";
    private String id;
    private String sceneId;
    private String sceneName;
    private String floorCode;
    private String floorName;
    private String floorDes;
    private String imageId;// 图片ID
    private Integer isDefault;
    private String imageFormat;
    private Integer imageX;// 图片X
    private Integer imageY;// 图片Y
    private Integer actualX; // 单位：米;
    private Integer actualY;// 单位：米;
    /**
     * Meters per grid cell: dividing actualX or actualY by it gives the cell count.
     */
    private Double precision;
    private Integer floorSort;
    private Long timeStamp;
    private String imageBase64;
    private Date createDate;
    private Date updateDate;
    private Boolean activeSwitch;// 活动区域开关
    private Integer pixel; // 影响范围，单位：像素
    private Integer distince; // 影响范围，单位：米

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public Boolean getActiveSwitch() {
		return activeSwitch;
	}

	public void setActiveSwitch(Boolean activeSwitch) {
		this.activeSwitch = activeSwitch;
	}

	public Integer getPixel() {
		return pixel;
	}

	public void setPixel(Integer pixel) {
		this.pixel = pixel;
	}

	public Integer getDistince() {
		return distince;
	}

	public void setDistince(Integer distince) {
		this.distince = distince;
	}

	/**
	 * Boxed overloads like this one accept null; a plain int argument resolves to the primitive
	 * overload further down instead.
	 */
	public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public void setImageX(Integer imageX) {
        this.imageX = imageX;
    }

    public void setImageY(Integer imageY) {
        this.imageY = imageY;
    }

    public void setActualX(Integer actualX) {
        this.actualX = actualX;
    }

    public void setActualY(Integer actualY) {
        this.actualY = actualY;
    }

    public void setPrecision(Double precision) {
        this.precision = precision;
    }

    public void setFloorSort(Integer floorSort) {
        this.floorSort = floorSort;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public double getPrecision() {
        return precision;
    }

    public void setPrecision(double precision) {
        this.precision = precision;
    }

    /**
     * An unset imageX reads as 0, which makes getGridPixelX return 0 rather than divide.
     */
    public int getImageX() {
        return imageX == null?0:imageX;
    }

    public void setImageX(int imageX) {
        this.imageX = imageX;
    }

    public int getImageY() {
        return imageY == null?0:imageY;
    }

    public void setImageY(int imageY) {
        this.imageY = imageY;
    }

    public int getActualX() {
        return actualX;
    }

    public void setActualX(int actualX) {
        this.actualX = actualX;
    }

    public int getActualY() {
        return actualY;
    }

    public void setActualY(int actualY) {
        this.actualY = actualY;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public String getImageFormat() {
        return imageFormat;
    }

    public void setImageFormat(String imageFormat) {
        this.imageFormat = imageFormat;
    }


    public String getFloorCode() {
        return floorCode;
    }

    public void setFloorCode(String floorCode) {
        this.floorCode = floorCode;
    }

    public int getFloorSort() {
        return floorSort;
    }

    public void setFloorSort(int floorSort) {
        this.floorSort = floorSort;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getFloorDes() {
        return floorDes;
    }

    public void setFloorDes(String floorDes) {
        this.floorDes = floorDes;
    }

    /**
     * The cell count is truncated to an int: actualX 50 with precision 0.5 gives 100 cells, and
     * with precision 3 gives 16 (16.67 cut down). A 0 on either side yields 0 instead of a
     * division.
     */
    public int getGridNumberX() {
        return actualX == 0 || precision == 0 ? 0 : (int) (actualX / precision);
    }

    public int getGridNumberY() {
        return actualY == 0 || precision == 0 ? 0 : (int) (actualY / precision);
    }

    /**
     * Pixels per cell use integer division: an imageX of 1000 over 100 cells gives 10, and over 16
     * cells gives 62, leaving the remainder pixels unassigned. A 0 cell count or a 0 image width
     * gives 0.
     */
    public int getGridPixelX() {
        int gridNumber = getGridNumberX();
        return gridNumber == 0 || getImageX() == 0 ? 0 : getImageX() / gridNumber;
    }

    public int getGridPixelY() {
        int gridNumber = getGridNumberY();
        return gridNumber == 0 || getImageY() == 0 ? 0 : getImageY() / gridNumber;
    }

    /**
     * The argument is cast to FloorEntity, so comparing against any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        // Orders by floorSort only; equal floorSort values compare as equal.
        return Integer.compare(floorSort, ((FloorEntity) another).getFloorSort());
    }

}
