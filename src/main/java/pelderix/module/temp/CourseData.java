/*
 * Course list item that travels between screens as a Parcelable. writeToParcel writes course_id
 * and then name, and CREATOR reads them back in that same order into a new instance.
 */
package pelderix.module.temp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程(课程中心新接口的列表项), 在页面间以Parcelable传递
 */
public class CourseData implements Parcelable {
    private String course_id;
    private String name;

    public String getCourse_id() {
        return course_id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in createFromParcel; swapping them would exchange
        // id and name.
        dest.writeString(course_id);
        dest.writeString(name);
    }

    public static final Creator<CourseData> CREATOR = new Creator<CourseData>() {
        @Override
        public CourseData createFromParcel(Parcel in) {
            // Built with the default constructor; the private fields are set directly because
            // CREATOR sits inside the class.
            CourseData data = new CourseData();
            data.course_id = in.readString();
            data.name = in.readString();
            return data;
        }

        @Override
        public CourseData[] newArray(int size) {
            return new CourseData[size];
        }
    };
}
