/*
 * Renders one question element as HTML. It finds the QUESTION element with the given id, loads the
 * raw template `custom_question` and inserts the options markup from `ElementQuestionOptions`. It
 * then fills the title, question text, single-answer flag, correct answer id and the answer stored
 * by `QuestionService`. Each step is a text replacement of a `#...#` placeholder, so later
 * replacements also reach markup inserted by earlier ones.
 */
package br.com.taldera.monetize.whitelabel.sdk.ui.content.question;

import android.content.res.Resources;
import android.text.TextUtils;

import br.com.taldera.monetize.whitelabel.sdk.enums.ElementType;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Answer;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Element;
import br.com.taldera.monetize.whitelabel.sdk.services.QuestionService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.Util;

import java.io.IOException;
import java.util.List;

public class ElementQuestion {

    /**
     * Build the question HTML from the questions of the content with the custom template.
     *
     * @param content         Content of the page
     * @param resources
     * @param questionId      Question id
     * @return                 HTML question
     */
    public String getContent(Content content, Resources resources, String questionId) {
        // An unknown question id, or a missing or unreadable template, yields the empty string,
        // not null.
        Element elementQuestion = getElementByQuestionId(content, questionId);
        if (elementQuestion == null) {
            return "";
        }

        String htmlQuestion = loadCustomQuestionHTML(resources);
        if (TextUtils.isEmpty(htmlQuestion)) {
            return "";
        }

        String bodyOptions = new ElementQuestionOptions().getContent(resources, elementQuestion.getData().getAnswers());
        // Options are inserted before `#id#` is replaced, so an `#id#` inside the option markup
        // also receives the question id.
        htmlQuestion = htmlQuestion
                .replace("#question_options#", bodyOptions)
                .replace("#id#", questionId);

        if (elementQuestion.getData().getTitle() != null) {
            htmlQuestion = htmlQuestion.replace("#question-title#", elementQuestion.getData().getTitle());
        }

        if (elementQuestion.getData().getQuestion() != null) {
            htmlQuestion = htmlQuestion.replace("#question#", elementQuestion.getData().getQuestion());
        }

        // A null flag is treated like false: both produce "N", and only true produces "S".
        if (elementQuestion.getData().getSingleAnswer() != null) {
            htmlQuestion = htmlQuestion.replace(
                    "#question-single-answer#",
                    (elementQuestion.getData().getSingleAnswer() ? "S" : "N"));
        } else {
            htmlQuestion = htmlQuestion.replace("#question-single-answer#", "N");
        }

        // `String.replace` fills every `#question-correct#` at once, so the first correct answer
        // in list order wins and later correct answers find no placeholder left.
        for (Answer answer : elementQuestion.getData().getAnswers()) {
            if (answer.getCorrect() != null && answer.getCorrect()) {
                htmlQuestion = htmlQuestion.replace("#question-correct#", answer.getId());
            }
        }

        String lastAnswer = new QuestionService().findAnswerByQuestionId(content, questionId);
        if (!lastAnswer.isEmpty()) {
            htmlQuestion = htmlQuestion.replace("#question-checked#", lastAnswer.trim());
        }
        // Runs unconditionally so that, with no stored answer or after filling it, no
        // `#question-checked#` placeholder remains in the output.
        htmlQuestion = htmlQuestion.replace("#question-checked#", "");

        return htmlQuestion;
    }

    private Element getElementByQuestionId(Content content, String questionId) {
        List<Element> listQuestionElement = content.getElementsByType(ElementType.QUESTION.getValue());
        for (Element questionElement : listQuestionElement) {
            if (questionElement.getId().equals(questionId)) {
                return questionElement;
            }
        }

        return null;
    }

    /**
     * Returns the empty string when the raw resource id isn't positive or the read fails, which
     * `getContent` treats as no template.
     */
    private String loadCustomQuestionHTML(Resources resources) {
        int customQuestionRawFileId = Util.getRawIdByString("custom_question");
        String HTML = "";

        if (customQuestionRawFileId > 0) {
            try {
                HTML = Util.readInputStreamAsString(resources.openRawResource(customQuestionRawFileId));
            } catch (IOException e) {
                Logger.e(e, "Error on loadCustomQuestionHTML");
            }
        }

        return HTML;
    }
}
