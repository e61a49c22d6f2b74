/*
 * greenDAO entity for one quiz question tied to a course, with the student's answer and the answer
 * data kept alongside. Rows are keyed by an auto-incremented Long id, while quizId must be unique
 * across the table. Every other column is a String, including score and difficulty, so readers
 * parse them themselves. The all-arguments constructor and plain getters and setters are the only
 * access.
 */
package wzk.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public class QuizTab {

    @Id(autoincrement = true)
    private Long id;
    /**
     * SQLite rejects a second row with the same quizId, so a plain insert of a question already
     * stored fails.
     */
    @Unique
    private String quizId;
    private String courseId;
    private String content;
    private String type;
    private String difficulty;
    /**
     * Stored as text, so sorting or summing scores needs a parse first.
     */
    private String score;
    private String myAnswer;
    private String file;
    private String answers;
    private String answNote;

    /**
     * Ten String arguments follow the id in field order, and the compiler will not catch two of
     * them swapped.
     */
    public QuizTab(Long id, String quizId, String courseId, String content, String type, String difficulty, String score, String myAnswer, String file, String answers, String answNote) {
        this.id = id;
        this.quizId = quizId;
        this.courseId = courseId;
        this.content = content;
        this.type = type;
        this.difficulty = difficulty;
        this.score = score;
        this.myAnswer = myAnswer;
        this.file = file;
        this.answers = answers;
        this.answNote = answNote;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuizId() {
        return this.quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDifficulty() {
        return this.difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getScore() {
        return this.score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMyAnswer() {
        return this.myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public String getFile() {
        return this.file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getAnswers() {
        return this.answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getAnswNote() {
        return this.answNote;
    }

    public void setAnswNote(String answNote) {
        this.answNote = answNote;
    }

}
