/*
 * Tracks the quiz's current question and copies that question's MIDI codes into tokenBuffer.
 * selectQuestion moves to an index and marks that question CURRENT, or sets waitingForQuestion
 * when no question exists there. markIncorrect marks the current question WRONG, counts the
 * mistake and runs onWrong. Both then refill tokenBuffer from the current question, so the buffer
 * always reflects the question last selected or missed.
 */
package app.sheetmusic.ui;

import android.os.Looper;

import app.util.MainHandler;
import app.sheetmusic.model.Question;
import app.ui.IntList;

import java.util.Arrays;
import java.util.List;

public class QuizController {
        public List<Question> questions;
        public final IntList tokenBuffer = new IntList();
        public int currentIndex;
        public final MainHandler timeouts = new MainHandler(Looper.getMainLooper());

        public Runnable onCorrect;
        public Runnable onWrong;

        public boolean waitingForQuestion;

        /**
         * True only when questions is set, not empty, and currentIndex is below its size.
         */
        public boolean hasCurrentQuestion() {
            return questions != null
                   && !questions.isEmpty()
                   && currentIndex < questions.size();
        }

        public Question getCurrentQuestion() {
            return hasCurrentQuestion() ? questions.get(currentIndex) : null;
        }

        public final void markIncorrect() {
            Question question = getCurrentQuestion();
            if (question != null) {
                question.state = Question.AnswerState.WRONG;
                question.mistakeCount++;
                if (onWrong != null) {
                    onWrong.run();
                }
                // The buffer is refilled from the same question, so after a mistake it again holds
                // all of that question's notes.
                fillTokenBuffer();
            }
        }

        public final void selectQuestion(int questionIndex) {
            currentIndex = questionIndex;
            Question question = getCurrentQuestion();
            if (question != null) {
                question.state = Question.AnswerState.CURRENT;
                fillTokenBuffer();
            } else {
                // No question at this index, for example index 3 in a list of three or no list
                // yet: the flag is set and currentIndex keeps the requested value.
                waitingForQuestion = true;
            }
        }

        public final void fillTokenBuffer() {
            // Both callers reach this only after hasCurrentQuestion is true; the null check covers
            // a null entry in the list.
            Question question = questions.get(currentIndex);
            if (question == null) {
                return;
            }
            // Old codes are zeroed and tail and size reset, so the new codes are written from slot
            // 0.
            Arrays.fill(tokenBuffer.elements, 0); tokenBuffer.tail = tokenBuffer.size = 0;
            for (int i = 0; i < question.getNoteCount(); i++) {
                int midiCode = question.getNote(i).midiCode;
                // grow the buffer by 16 slots when it is full
                if (tokenBuffer.size >= tokenBuffer.capacity) {
                    // For example, with capacity 16 the seventeenth note raises capacity to 32 and
                    // copies elements into an array of that length.
                    tokenBuffer.capacity += 16;
                    tokenBuffer.elements = Arrays.copyOf(tokenBuffer.elements, tokenBuffer.capacity);
                }
                tokenBuffer.elements[tokenBuffer.tail++] = midiCode;
                tokenBuffer.size++;
            }
        }
    } // end of class QuizController
