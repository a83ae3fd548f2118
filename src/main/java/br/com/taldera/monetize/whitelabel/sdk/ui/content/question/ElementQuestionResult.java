package br.com.taldera.monetize.whitelabel.sdk.ui.content.question;

import android.text.TextUtils;

import br.com.taldera.monetize.whitelabel.sdk.enums.ElementType;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Element;
import br.com.taldera.monetize.whitelabel.sdk.services.ContentService;
import br.com.taldera.monetize.whitelabel.sdk.services.QuestionService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementQuestionResult {

    /**
     * Retrieves the answer given most often to the questions of the content's collection.
     * On a tie, the answer that was given first wins.
     *
     * @param content The content whose collection is looked at
     * @return The most given answer
     */
    public String getQuestionResult(Content content) {
        ContentService contentService = new ContentService();
        List<Content> contents = contentService.findByCollectionExternalId(content.getCollectionExternalId());

        if (contents.isEmpty()) {
            Logger.e("No contents found for collection externalId=%s", content.getCollectionExternalId());
            return "";
        }

        final List<String> answers = new ArrayList<>();
        final HashMap<String, Integer> count = countAndListDistinctAnswers(contents, answers);
        final List<String> answersMostAnswered = getMostAnsweredAnswers(count);

        if (answersMostAnswered.isEmpty()) {
            return "";
        }

        return answersMostAnswered.size() == 1
                ? answersMostAnswered.get(0)
                : getFirstAnsweredFirst(answers, answersMostAnswered);
    }

    private HashMap<String, Integer> countAndListDistinctAnswers(List<Content> contents, List<String> list) {
        HashMap<String, Integer> count = new HashMap<>();
        QuestionService questionService = new QuestionService();

        for (Content c : contents) {
            for (Element element : c.getElementsByType(ElementType.QUESTION.getValue())) {
                String answer = questionService.findAnswerByQuestionId(c, element.getId());

                if (TextUtils.isEmpty(answer)) continue;

                answer = answer.trim();
                if (!count.containsKey(answer)) {
                    count.put(answer, 1);
                } else {
                    count.put(answer, count.get(answer) + 1);
                }

                addToAnswerUniqueList(list, answer);
            }
        }
        return count;
    }

    private void addToAnswerUniqueList(List<String> list, String answer) {
        for (String l : list) {
            if (l.equals(answer)) {
                return;
            }
        }

        list.add(answer);
    }

    private List<String> getMostAnsweredAnswers(HashMap<String, Integer> count) {
        final List<String> answersMostAnswered = new ArrayList<>();

        for (Map.Entry<String, Integer> e : count.entrySet()) {
            if (answersMostAnswered.isEmpty()) {
                answersMostAnswered.add(e.getKey());
                continue;
            }

            int answerCount = e.getValue(), currentMostAnsweredCount = count.get(answersMostAnswered.get(0));
            if (answerCount > currentMostAnsweredCount) {
                answersMostAnswered.clear();
                answersMostAnswered.add(e.getKey());
            } else if (answerCount == currentMostAnsweredCount) {
                answersMostAnswered.add(e.getKey());
            }
        }

        return answersMostAnswered;
    }

    private String getFirstAnsweredFirst(final List<String> answers, List<String> answersMostAnswered) {
        // we'll iterate over "answers" list and stop when we find the answer with most votes
        // that was answered first.
        // so the list of answers must have distinct answers only
        int index = answers.size(); // default index to make possible start iterating with a lesser position

        for (String answerMostAnswered : answersMostAnswered) {
            for (String answer : answers) {
                if (!answer.equals(answerMostAnswered)) continue;
                int answerMostAnsweredIndex = answers.indexOf(answer);
                if (answerMostAnsweredIndex < index) {
                    index = answerMostAnsweredIndex;
                }
                break;
            }

            if (index == 0) {
                // if found an answer that was answered first, stop searching
                // as there is no answer in the list that was answered previously
                break;
            }
        }

        return answers.get(index);
    }
}
