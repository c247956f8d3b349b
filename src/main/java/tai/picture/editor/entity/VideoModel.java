/*
 * Supplies the video entries shown by the picture editor as two fixed, hard-coded lists, with no
 * loading from storage or network. VideoModel is a plain holder of public string fields. The
 * static getVideos and getVideos2 methods each build their own list from literal URLs and titles.
 * Both methods use the three-argument constructor, so the description field stays null in every
 * entry they return.
 */
package tai.picture.editor.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and mutable, so callers read and change them directly rather than through
 * accessors.
 */
public class VideoModel {

    public String cover; //视频封面
    public String name; //视频标题
    public String des; //视频简介
    /**
     * In the lists built below this holds a complete video URL that can be played as is, not a
     * short identifier.
     */
    public String rawId; //视频地址

    /**
     * Only this constructor sets the description; the other one leaves it at its default.
     */
    public VideoModel(String cover, String name, String des, String rawId) {
        this.cover = cover;
        this.name = name;
        this.des = des;
        this.rawId = rawId;
    }

    /**
     * Leaves des null, so any code that shows des must handle null for entries made here, which
     * includes every entry in both lists below.
     */
    public VideoModel(String cover, String name, String rawId) {
        this.cover = cover;
        this.name = name;
        this.rawId = rawId;
    }

    /**
     * Builds a new ArrayList on each call, so a caller that adds, removes or reorders items does
     * not change what the next call returns. The list always holds four entries, in the order they
     * are added.
     */
    public static List<VideoModel> getVideos() {
        List<VideoModel> videoModelList = new ArrayList<>();
        // Arguments go in the order cover image URL, title, then video URL, matching the
        // three-argument constructor, so des is null here.
        VideoModel videoModel1 = new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D380725127%2C824805095%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=9c4dddab141e36cbe9f1537ea02a35ea",
                "初学摄影如何选择滤镜，各种滤镜应该如何使用？",
                "https://vd4.bdstatic.com/mda-mj0jeespbjwtfbdn/sc/cae_h264_nowatermark/1633101221160415016/mda-mj0jeespbjwtfbdn.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1644647759-0-0-34b8dfc0ca2459478ddbc8bb52906cc8&bcevod_channel=searchbox_feed&pd=1&pt=3&logid=0359441913&vid=2846118383707796455&abtest=&klogid=0359441913");
        videoModelList.add(videoModel1);
        VideoModel videoModel2 = new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F93888b379e3e950c484613bae9c8292b.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=76b8e9311008247d909c460ab7a66e7f",
                "滤镜：用来实现图像的各种特殊效果",
                "https://vd2.bdstatic.com/mda-kce1qj833xkn9tva/v1-cae/sc/mda-kce1qj833xkn9tva.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1644647868-0-0-3218586c9b36013d805348fbd78f9e09&bcevod_channel=searchbox_feed&pd=1&pt=3&logid=0468573758&vid=3206245663329916416&abtest=&klogid=0468573758");
        videoModelList.add(videoModel2);
        VideoModel videoModel3 = new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F34d73082a63e424eb4edc43f85a623f5.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=f374fd8da08afa901fc5490299830bd0",
                "焕采美妆+焕采光斑人像，教你如何用滤镜拍出好看的视频",
                "https://vd4.bdstatic.com/mda-mf0fgq8e0kj3waxv/sc/cae_h264_nowatermark/1622545405440756820/mda-mf0fgq8e0kj3waxv.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1644647945-0-0-842eac49a831573d585834ade5052856&bcevod_channel=searchbox_feed&pd=1&pt=3&logid=0545807088&vid=18262645530687937755&abtest=&klogid=0545807088");
        videoModelList.add(videoModel3);
        VideoModel videoModel4 = new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fbjh%2Fvideo%2F4d818aa2152783d1f46434e7b583ba25.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=6c89b7dcd28ae969295507f5b4c09279",
                "如何正确地使用径向滤镜，告诉你在正确的地方用对正确的工具",
                "https://vd2.bdstatic.com/mda-kfef1ar8q9t652nk/v1-cae/sc/mda-kfef1ar8q9t652nk.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1644648000-0-0-0fbcbef606dc5a3f59033e453eda634e&bcevod_channel=searchbox_feed&pd=1&pt=3&logid=0600045084&vid=3385072741214303469&abtest=&klogid=0600045084");
        videoModelList.add(videoModel4);
        // Returns four items, with videoModel1 at index 0 and videoModel4 at index 3.
        return videoModelList;
    }

    /**
     * Works the same way as getVideos but with a separate set of four videos; it also builds a new
     * list on each call.
     */
    public static List<VideoModel> getVideos2() {
        List<VideoModel> videoModelList2 = new ArrayList<>();
        VideoModel videoModel1_ = new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fbjh%2Fvideo%2F91d0466153867ebd8090317f5ad0c6ca.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=f2253fd6e92765543a70db89d4c307ba",
                "滤镜怎么多要如何选择，又该怎么使用，干货满满",
                "https://vd4.bdstatic.com/mda-kihrwj09fv6mz77b/sc/cae_h264_nowatermark/1606466904/mda-kihrwj09fv6mz77b.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1644928114-0-0-554e2691b3c2f47512e72dde16057b09&bcevod_channel=searchbox_feed&pd=1&pt=3&logid=3514305634&vid=2127673674608089375&abtest=&klogid=3514305634");
        videoModelList2.add(videoModel1_);
        // The variable suffixes do not set the position; the add order does, so this entry sits at
        // index 1, between videoModel1_ at 0 and videoModel2_ at 2.
        VideoModel videoModel1__ = new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D2716082373%2C2869013705%26fm%3D222%26app%3D106%26f%3DJPEG%3Fw%3D657%26h%3D370%26s%3DD566BFE2107487FD5625E00A03006057&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=669182e6ac25f66327b68d51e7ebb8eb",
                "「摄影科普」各种风光滤镜详解",
                "https://vd2.bdstatic.com/mda-mke3j4t8371v5k67/sc/cae_h264/1636943922559737295/mda-mke3j4t8371v5k67.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1644928183-0-0-fc5b3ed3e11054aacb49b4512c2fa132&bcevod_channel=searchbox_feed&pd=1&pt=3&logid=3583813817&vid=16289427657707046636&abtest=&klogid=3583813817");
        videoModelList2.add(videoModel1__);
        VideoModel videoModel2_ = new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F7523f231907c92410f3e02eb3e4c0684.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=16b6ecc369d8c6e54b635536eba7b0ff",
                "星光镜：一种比较特殊的滤镜",
                "https://vd3.bdstatic.com/mda-ji0ewb9vjd8t9dep/v1-cae/sc/mda-ji0ewb9vjd8t9dep.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1644928222-0-0-865c41ff8b72cff4d2c0cc48be9bce8e&bcevod_channel=searchbox_feed&pd=1&pt=3&logid=0022767072&vid=11567735037376024034&abtest=&klogid=0022767072");
        videoModelList2.add(videoModel2_);
        VideoModel videoModel3_ = new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D3863306421%2C580361099%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=b96133f185c76e79bd3aea3a406cdb34",
                "超级好用的camera滤镜",
                "https://vd2.bdstatic.com/mda-mi9dtder2rk1ftnu/sc/cae_h264_nowatermark/1631268206911088622/mda-mi9dtder2rk1ftnu.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1644928249-0-0-1946dd1a8707aaecc1e05b3d0c655099&bcevod_channel=searchbox_feed&pd=1&pt=3&logid=0049825067&vid=3192633929437114070&abtest=&klogid=0049825067");
        videoModelList2.add(videoModel3_);
        // Returns four items, with videoModel3_ last at index 3.
        return videoModelList2;
    }
}
