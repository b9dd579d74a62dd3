// Fills the app and company names from the page's bridge, window.DuanZiObject, where it gives them.
function fill(cls, getter) {
    var obj = window.DuanZiObject;
    if (!obj || typeof obj[getter] !== 'function') return;
    var value = obj[getter]();
    if (!value) return;
    var nodes = document.getElementsByClassName(cls);
    for (var i = 0; i < nodes.length; i++) nodes[i].textContent = value;
}
fill('app-name', 'getAppName');
fill('company-name', 'getCompanyName');
