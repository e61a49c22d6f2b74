package com.mimerio.wzk.db;

import com.mimerio.wzk.BaseApp;

import java.util.List;

import wzk.db.QuizTab;
import wzk.db.QuizTabDao;

/**
 * Offline question bank kept in greenDAO's QUIZ_TAB; a question downloaded again replaces its
 * row (QUIZ_ID is unique).
 */
public class DBUtil {

    private QuizTabDao quizTabDao;

    public DBUtil initQuizTab() {
        quizTabDao = BaseApp.getInstance().getDaoSession().getQuizTabDao();
        return this;
    }

    public void insertQuizTab(String quizId, String courseId, String content, String type, String difficulty,
                              String score, String myAnswer, String file, String answers, String answNote) {
        quizTabDao.insertOrReplace(new QuizTab(null, quizId, courseId, content, type, difficulty, score,
                myAnswer, file, answers, answNote));
    }

    public List<QuizTab> loadAllQuizTab() {
        return quizTabDao.loadAll();
    }
}
