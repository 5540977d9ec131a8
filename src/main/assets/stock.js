// Shared by the stock pages: the app's "goods" bridge hands the stock (getJsonParams, an object
// literal such as {sc:'0600036',t:0}); the rows come from the info server as a JSON array.
var params = new Function('return ' + (window.goods ? goods.getJsonParams() : '{}'))() || {};

function load(kind, render) {
	var list = document.getElementById('list');
	var xhr = new XMLHttpRequest();
	xhr.open('GET', 'http://m.stockinfo.example/api/' + kind + '?sc=' + (params.sc || '') + '&t=' + (params.t || 0));
	xhr.onload = function () {
		var rows = JSON.parse(xhr.responseText), html = '';
		for (var i = 0; i < rows.length; i++)
			html += '<li>' + render(rows[i]) + '</li>';
		list.innerHTML = html || '<li>暂无内容</li>';
	};
	xhr.onerror = function () {
		list.innerHTML = '<li>加载失败</li>';
	};
	xhr.send();
}

// A link that opens a stock in the app.
function stockLink(id, name) {
	return '<span class="link" onclick="goods.showgoods(' + id + ',\'' + name + '\')">' + name + '</span>';
}
