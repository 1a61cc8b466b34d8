Quit: Выход
Back: Назад
Details: Подробно
Search: Поиск
Go: Перейти
GoText: Номер
Search result: Результат поиска
Name: Название
Image: Картинка
