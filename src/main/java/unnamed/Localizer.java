package unnamed;

import android.content.Context;

import java.util.HashMap;

/**
 * The app's translator: the code's strings are Russian, the source language; en, kk and be come
 * from the table below, and a string missing from it stays as it is. "system" follows the phone's
 * language, English when that is none of the four.
 */
public final class Localizer {
    /** Each row: ru|en|kk|be. */
    private static final String[] TABLE = {
        "Удалённый ID|Remote ID|Қашықтағы ID|Аддалены ID",
        "Очистить ID|Clear ID|ID тазалау|Ачысціць ID",
        "Подключиться|Connect|Қосылу|Падключыцца",
        "Передача файлов|File transfer|Файл жіберу|Перадача файлаў",
        "История|History|Тарих|Гісторыя",
        "Избранное|Favourites|Таңдаулылар|Абранае",
        "Поиск компьютера|Search computers|Компьютерді іздеу|Пошук камп'ютара",
        "Поиск|Search|Іздеу|Пошук",
        "Найти|Find|Табу|Знайсці",
        "Сбросить|Reset|Тастау|Скінуць",
        "ID или название|ID or name|ID немесе атауы|ID або назва",
        "●  Готов|●  Ready|●  Дайын|●  Гатова",
        "●  Статус неизвестен|●  Status unknown|●  Күйі белгісіз|●  Статус невядомы",
        "●  В сети|●  Online|●  Желіде|●  У сетцы",
        "●  Не в сети|●  Offline|●  Желіде емес|●  Не ў сетцы",
        "Введите ID удалённого компьютера с установленным \u0420\u0443\u042d\u043a\u0440\u0430\u043d.|Enter the ID of a remote computer with \u0420\u0443\u042d\u043a\u0440\u0430\u043d installed.|Орнатылған \u0420\u0443\u042d\u043a\u0440\u0430\u043d бар қашықтағы компьютердің ID-ін енгізіңіз.|Увядзіце ID аддаленага камп'ютара з усталяваным \u0420\u0443\u042d\u043a\u0440\u0430\u043d.",
        "Адресная\nкнига|Address\nbook|Мекенжай\nкітабы|Адрасная\nкніга",
        "В избранном пока нет компьютеров|No favourite computers yet|Таңдаулыларда әзірге компьютер жоқ|У абраным пакуль няма камп'ютараў",
        "Действия с |Actions for |Әрекеттер: |Дзеянні з ",
        "Подключение|Connection|Қосылым|Падключэнне",
        "Подключение…|Connecting…|Қосылуда…|Падключэнне…",
        "Доступ к телефону|Phone access|Телефонға кіру|Доступ да тэлефона",
        "Настройки|Settings|Баптаулар|Налады",
        "Личный кабинет|Account|Жеке кабинет|Асабісты кабінет",
        "Введите числовой ID компьютера|Enter the computer's numeric ID|Компьютердің сандық ID-ін енгізіңіз|Увядзіце лічбавы ID камп'ютара",
        "Отмена|Cancel|Болдырмау|Скасаваць",
        "Закрыть|Close|Жабу|Закрыць",
        "Понятно|OK|Түсінікті|Зразумела",
        "Разрешить|Allow|Рұқсат ету|Дазволіць",
        "Без персонализации|Without personalisation|Жекелендірусіз|Без персаналізацыі",
        "Без аналитики|Without analytics|Аналитикасыз|Без аналітыкі",
        "Соединение|Connection|Байланыс|Злучэнне",
        "Реле|Relay|Реле|Рэле",
        "Реле: |Relay: |Реле: |Рэле: ",
        "Автоматически|Automatic|Автоматты|Аўтаматычна",
        "Томск|Tomsk|Томск|Томск",
        "Томск 2|Tomsk 2|Томск 2|Томск 2",
        "Москва 1|Moscow 1|Мәскеу 1|Масква 1",
        "Москва 2|Moscow 2|Мәскеу 2|Масква 2",
        "Изображение|Picture|Сурет|Выява",
        "Качество изображения|Picture quality|Сурет сапасы|Якасць выявы",
        "Быстрый отклик|Fast response|Жылдам жауап|Хуткі водгук",
        "Сбалансировано|Balanced|Теңгерімді|Збалансавана",
        "Лучшее качество|Best quality|Ең жақсы сапа|Лепшая якасць",
        "Максимальная частота кадров|Maximum frame rate|Ең жоғары кадр жиілігі|Максімальная частата кадраў",
        "Частота кадров|Frame rate|Кадр жиілігі|Частата кадраў",
        " кадров/с| fps| кадр/с| кадраў/с",
        "Показывать курсор компьютера|Show the computer's cursor|Компьютер курсорын көрсету|Паказваць курсор камп'ютара",
        "Управление|Control|Басқару|Кіраванне",
        "Режим мыши|Mouse mode|Тінтуір режимі|Рэжым мышы",
        "Касания|Touch|Жанасу|Дотыкі",
        "Мышь|Mouse|Тінтуір|Мыш",
        "Мышь (тачпад)|Mouse (touchpad)|Тінтуір (тачпад)|Мыш (тачпад)",
        "Масштаб|Scale|Масштаб|Маштаб",
        "По ширине|Fit width|Ені бойынша|Па шырыні",
        "Вписать целиком|Fit whole|Толық сыйғызу|Упісаць цалкам",
        "Скорость указателя|Pointer speed|Меңзер жылдамдығы|Хуткасць указальніка",
        "Медленно|Slow|Баяу|Павольна",
        "Обычно|Normal|Қалыпты|Звычайна",
        "Быстро|Fast|Жылдам|Хутка",
        "Только просмотр|View only|Тек қарау|Толькі прагляд",
        "Оформление|Appearance|Безендіру|Афармленне",
        "Тема|Theme|Тақырып|Тэма",
        "Тема оформления|Theme|Тақырып|Тэма",
        "Как на телефоне|As on the phone|Телефондағыдай|Як на тэлефоне",
        "Светлая|Light|Ашық|Светлая",
        "Тёмная|Dark|Қараңғы|Цёмная",
        "Язык|Language|Тіл|Мова",
        "Не отключать экран во время исходящих сеансов|Keep the screen on during outgoing sessions|Шығыс сеанстарда экранды өшірмеу|Не выключаць экран падчас выходных сеансаў",
        "Аппаратный кодек|Hardware codec|Аппараттық кодек|Апаратны кодэк",
        "Использовать аппаратный декодер|Use the hardware decoder|Аппараттық декодерді пайдалану|Выкарыстоўваць апаратны дэкодэр",
        "Сохранённые компьютеры|Saved computers|Сақталған компьютерлер|Захаваныя камп'ютары",
        "Конфиденциальность|Privacy|Құпиялылық|Канфідэнцыяльнасць",
        "Персонализация рекламы|Ad personalisation|Жарнаманы жекелендіру|Персаналізацыя рэкламы",
        "Аналитика установки|Install analytics|Орнату аналитикасы|Аналітыка ўсталявання",
        "О приложении|About|Қолданба туралы|Пра праграму",
        "Политика конфиденциальности|Privacy policy|Құпиялылық саясаты|Палітыка канфідэнцыяльнасці",
        "Условия использования|Terms of use|Пайдалану шарттары|Умовы выкарыстання",
        "Лицензии|Licences|Лицензиялар|Ліцэнзіі",
        "Документ недоступен|Document unavailable|Құжат қолжетімсіз|Дакумент недаступны",
        "В избранное|Add to favourites|Таңдаулыларға қосу|У абранае",
        "Убрать из избранного|Remove from favourites|Таңдаулылардан алып тастау|Прыбраць з абранага",
        "Переименовать|Rename|Атын өзгерту|Перайменаваць",
        "Сохранить|Save|Сақтау|Захаваць",
        "Удалить из списка|Remove from the list|Тізімнен жою|Выдаліць са спіса",
        "Забыть пароль|Forget the password|Құпиясөзді ұмыту|Забыць пароль",
        "Безопасный доступ|Safe access|Қауіпсіз қолжетімділік|Бяспечны доступ",
        "Давайте доступ к экрану только знакомым людям. Не сообщайте ID и пароль тем, кто звонит от имени банка или поддержки."
            + "|Give screen access only to people you know. Never tell your ID and password to callers claiming to be from a bank or support."
            + "|Экранға тек таныс адамдарға кіруге рұқсат беріңіз. Банк немесе қолдау атынан қоңырау шалғандарға ID мен құпиясөзді айтпаңыз."
            + "|Давайце доступ да экрана толькі знаёмым людзям. Не паведамляйце ID і пароль тым, хто тэлефануе ад імя банка або падтрымкі.",
        "Выйти|Exit|Шығу|Выйсці",
    };
    private static HashMap<String, String[]> rows;

    public final String language;
    private final int column;
    /** Media use of this name (the ogg reader's output): what the reader sets. */
    public Object source, state;

    public Localizer(Context context, String language) {
        if ("system".equals(language)) {
            language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        }
        int index = "ru,en,kk,be".indexOf(language);
        this.column = language.length() == 2 && index >= 0 ? index / 3 : 1;
        this.language = "ru,en,kk,be".substring(this.column * 3, this.column * 3 + 2);
    }

    public Localizer(byte kind, boolean flag) {
        this.language = "ru";
        this.column = 0;
    }

    public String translate(String text) {
        if (column == 0) {
            return text;
        }
        synchronized (Localizer.class) {
            if (rows == null) {
                rows = new HashMap<>();
                for (String row : TABLE) {
                    String[] cells = row.split("\\|");
                    rows.put(cells[0], cells);
                }
            }
        }
        String[] cells = rows.get(text);
        return cells == null ? text : cells[column];
    }
}
