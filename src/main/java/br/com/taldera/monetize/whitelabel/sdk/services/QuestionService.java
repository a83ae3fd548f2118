/*
 * Stores and reads one answer per question of a content item, through a QuestionDAO, keyed by the
 * content's id and the question id. Each answer can also be queued as a schedule entry through
 * ScheduleService. The DAO is held by GenericService, so every lookup casts it back to
 * QuestionDAO.
 */
package br.com.taldera.monetize.whitelabel.sdk.services;

import br.com.taldera.monetize.whitelabel.sdk.dao.QuestionDAO;
import br.com.taldera.monetize.whitelabel.sdk.dao.impl.QuestionDAOImpl;
import br.com.taldera.monetize.whitelabel.sdk.enums.InteractionType;
import br.com.taldera.monetize.whitelabel.sdk.enums.OwnerType;
import br.com.taldera.monetize.whitelabel.sdk.models.Question;
import br.com.taldera.monetize.whitelabel.sdk.models.Schedule;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Element;
import br.com.taldera.monetize.whitelabel.sdk.utils.JsonUtil;

public class QuestionService extends GenericService<Question> {

   public QuestionService() {
      // getContext is called before the superclass constructor runs, so it has to be a static
      // member of GenericService.
      super(new QuestionDAOImpl(getContext()));
   }

   /**
    * Never returns null: an unknown question and a stored null answer both give an empty string.
    */
   public String findAnswerByQuestionId(Content content, String questionId) {
      Question question = ((QuestionDAO) getDao()).findById(content.getId(), questionId);
      String answer = "";

      if (question != null) {
         answer = question.getAnswer();
      }

      if (answer == null) {
         answer = "";
      }

      return answer;
   }

   /**
    * Adds a row without looking for an existing one; insertOrUpdate is the path that avoids a
    * second row for the same question.
    */
   public void insert(Content content, String questionId, String answer) {
      Question question = new Question();
      question.setContentId(content.getId());
      question.setQuestionId(questionId);
      question.setAnswer(answer);
      getDao().add(question);
   }

   /**
    * Requires the question to exist already. It stores the answer trimmed, while insert and
    * insertOrUpdate keep it as given.
    */
   public void update(Content content, String questionId, String answer) {
      Question question = ((QuestionDAO) getDao()).findById(content.getId(), questionId);
      question.setAnswer(answer.trim());
      getDao().merge(question);
   }

   /**
    * Adds the answer of the question, or updates it when it already exists, without duplicates.
    */
   public void insertOrUpdate(Content content, String questionId, String answer) {
      Question question = ((QuestionDAO) getDao()).findById(content.getId(), questionId);

      if (question == null) {
         insert(content, questionId, answer);
      } else {
         question.setAnswer(answer);
         getDao().merge(question);
      }
   }

   /**
    * Builds a new schedule marked as an answer on content and as an insert, with the element
    * serialized to JSON as its value. It then hands the schedule to ScheduleService, whose merge
    * path needs an id that nothing here sets.
    */
   public void handleAnswer(String externalId, Element element) {
      Schedule schedule = new Schedule();
      schedule.setExternalId(externalId);
      schedule.setInteractionType(InteractionType.ANSWER.getIntTyped());
      schedule.setOwnerType(OwnerType.CONTENT.getValue());
      schedule.setActionInsert();
      schedule.setValue(JsonUtil.write(element));
      ScheduleService scheduleService = new ScheduleService();
      scheduleService.handleScheduleList(schedule);
   }
}
