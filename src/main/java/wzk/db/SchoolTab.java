/*
 * greenDAO entity for a school's name. The Long id is auto-incremented, so a row inserted with a
 * null id gets its key from the database.
 */
package wzk.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SchoolTab {

    @Id(autoincrement = true)
    private Long id;
    private String name;

    public SchoolTab(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
